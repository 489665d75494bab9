/*
 * Sealed navigation states: two parameterless objects, and two closing results that carry the
 * chosen exercise plus ignore-switch and note-transfer flags.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise.model

import com.dranelia.method.model.Exercise
import kotlinx.collections.immutable.ImmutableList

sealed class SwitchExerciseNavigationState {
    data object StandBy: SwitchExerciseNavigationState()
    data object ViewAll: SwitchExerciseNavigationState()
    /**
     * Unlike SwitchAndClose, this also carries the other sub-exercises as an immutable list.
     */
    data class SwapAndClose(
        val otherSubExercises: ImmutableList<Exercise>,
        val exercise: Exercise,
        val isIgnoreSwitch: Boolean,
        val isTransferNotes: Boolean,
    ): SwitchExerciseNavigationState()
    data class SwitchAndClose(
        val exercise: Exercise,
        val isIgnoreSwitch: Boolean,
        val isTransferNotes: Boolean,
    ): SwitchExerciseNavigationState()
}
