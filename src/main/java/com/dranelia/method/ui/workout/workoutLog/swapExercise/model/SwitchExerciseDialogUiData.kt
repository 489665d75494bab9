/*
 * Immutable snapshot of the switch dialog's content; defaults give empty names, no warning, no
 * notes checkbox and the all-upcoming scope.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise.model

data class SwitchExerciseDialogUiData(
    val currentExerciseName: String = "",
    val newExerciseName: String = "",
    val showProgressionWarning: Boolean = false,
    val selectedScope: SwitchScope = SwitchScope.ALL_UPCOMING,
    val showTransferNotesCheckbox: Boolean = false,
    val isTransferNotes: Boolean = false
)
