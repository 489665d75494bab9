/*
 * Sealed set of states for the switch dialog, covering a generic message dialog, the switch dialog
 * with its pending exercises, and an idle state.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise.model

import com.dranelia.method.model.Exercise
import kotlinx.collections.immutable.ImmutableList

sealed class SwitchExerciseDialogState {
    data class Display(
        val type: String,
        val title: String,
        val message: String,
        val positiveButton: String,
        val negativeButton: String = "",
        val exercise: Exercise? = null
    ) : SwitchExerciseDialogState()

    data class ShowSwitchDialog(
        val uiData: SwitchExerciseDialogUiData,
        val pendingSwitchExercise: Exercise? = null,
        val pendingSwapSubExercise: Exercise? = null,
        val pendingOtherSubExercises: ImmutableList<Exercise>? = null
    ) : SwitchExerciseDialogState()

    data object StandBy : SwitchExerciseDialogState()

    companion object {
        /**
         * A value for Display's plain-String type field, so consumers must match it by exact
         * string equality.
         */
        const val TYPE_REQUEST_SELECT_EXERCISE = "TYPE_REQUEST_SELECT_EXERCISE"
    }
}
