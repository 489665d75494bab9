/*
 * Pairs a string key with a raw JSON string; holds no logic.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model

data class SwitchExerciseSheetExerciseModel(
    val key: String,
    val json: String
)
