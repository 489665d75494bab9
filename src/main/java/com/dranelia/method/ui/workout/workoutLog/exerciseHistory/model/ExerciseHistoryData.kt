/*
 * Identifies an exercise by id, name and code, with id defaulting to -1.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model

data class ExerciseHistoryData(
    val exerciseId: Int = -1,
    val exerciseName: String = "",
    val exerciseCode: String = ""
)
