/*
 * Locates an incomplete exercise by page and exercise index, both defaulting to -1.
 */
package com.dranelia.method.ui.workout.workoutLog.models

data class LogWorkoutIncompleteWorkoutDialogState(
    val message: String? = null,
    val pageIndexOfIncompleteExercise: Int = -1,
    val exerciseIndex: Int = -1
)
