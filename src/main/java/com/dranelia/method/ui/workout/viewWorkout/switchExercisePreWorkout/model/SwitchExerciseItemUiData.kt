/*
 * Describes one selectable exercise row for display; level stays null unless a caller supplies
 * one.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model

data class SwitchExerciseItemUiData(
    val key: String,
    val isSelected: Boolean,
    val thumbnail: String,
    val exerciseName: String,
    val level: Int? = null,
)
