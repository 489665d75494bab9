/*
 * One workout exercise with its page and position; isHighlighting stays false unless set.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model

data class SwitchExercisePreWorkoutItemData(
    val key: String,
    val exerciseId: Int,
    val exerciseName: String,
    val exerciseCode: String,
    val pageIndex: Int,
    val exerciseIndex: Int,
    val isHighlighting: Boolean = false,
)
