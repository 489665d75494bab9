/*
 * Turns a confirmed switch dialog into a navigation event for the pre-workout sheet. It reads the
 * pending exercises and notes choice from the captured ShowSwitchDialog state, and runs the
 * navigation update only through checkAvailableToSwitch, so lite members pass the count check
 * first.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseNavigationState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class SwitchExerciseBottomSheetViewModelV2OnSwitchProceed1(
    private val currentState: SwitchExerciseDialogState.ShowSwitchDialog,
    private val viewModel: SwitchExerciseBottomSheetViewModelV2,
    private val isIgnoreSwitch: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pendingSwitchExercise = currentState.pendingSwitchExercise
        val pendingSwapSubExercise = currentState.pendingSwapSubExercise
        val pendingOtherSubExercises =
            currentState.pendingOtherSubExercises?.toImmutableList()
        // A pending switch exercise wins. Otherwise a swap needs both the new sub-exercise and the
        // remaining list. When neither applies, nothing happens and the dialog, already reset,
        // stays closed.
        when {
            pendingSwitchExercise != null -> {
                viewModel.checkAvailableToSwitch {
                    viewModel._navigationState.update {
                        SwitchExerciseNavigationState.SwitchAndClose(
                            pendingSwitchExercise,
                            isIgnoreSwitch,
                            currentState.uiData.isTransferNotes
                        )
                    }
                }
            }

            pendingSwapSubExercise != null && pendingOtherSubExercises != null -> {
                viewModel.checkAvailableToSwitch {
                    viewModel._navigationState.update {
                        SwitchExerciseNavigationState.SwapAndClose(
                            pendingOtherSubExercises,
                            pendingSwapSubExercise,
                            isIgnoreSwitch,
                            currentState.uiData.isTransferNotes,
                        )
                    }
                }
            }
        }
    }
}
