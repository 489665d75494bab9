/*
 * Pairs a page and exercise position with that exercise's json text.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model

data class SwitchExercisePreWorkoutExerciseModel(
    val pageIndex: Int,
    val exerciseIndex: Int,
    val json: String,
)
