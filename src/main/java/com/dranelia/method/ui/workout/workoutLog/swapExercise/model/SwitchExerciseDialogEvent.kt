/*
 * Sealed hierarchy of user actions from the exercise-switch dialog; only the scope choice carries
 * data, the others are singleton objects.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise.model

sealed class SwitchExerciseDialogEvent {
    data class ScopeSelected(val scope: SwitchScope) : SwitchExerciseDialogEvent()

    data object Proceed : SwitchExerciseDialogEvent()

    data object OnDismissed : SwitchExerciseDialogEvent()

    data object TransferNotesToggled : SwitchExerciseDialogEvent()
}
