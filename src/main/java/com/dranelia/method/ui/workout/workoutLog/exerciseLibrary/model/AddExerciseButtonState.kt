/*
 * Immutable button display data: optional text, a number-visibility flag and two counts.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

data class AddExerciseButtonState(
    val text: String? = null,
    val shownNumber: Boolean = true,
    val prevCount: Int = 0,
    val selectedCount: Int = 0,
)
