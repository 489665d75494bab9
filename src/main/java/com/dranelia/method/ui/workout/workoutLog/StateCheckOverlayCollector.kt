/*
 * Reacts to the floating workout view state only while the view model is activating: reaching
 * EXPANDED with the flag off sets it, waits, then checks available overlays; any other emission
 * while the flag is set clears the flag and resets the overlay and checker state.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutNavData
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StateCheckOverlayCollector(
    private val viewModel: LogWorkoutViewModel
) : FlowCollector<FloatWorkoutNavData> {
    override suspend fun emit(data: FloatWorkoutNavData) {
        if (!viewModel.isActivating) return

        if (data.workoutViewState == FloatWorkoutState.EXPANDED && !viewModel.isCheckOverlayEnabled) {
            viewModel.isCheckOverlayEnabled = true

            // Wait before checking the available overlays
            delay(600)

            viewModel.updateStateCheckAvailableOverlays()
        } else if (viewModel.isCheckOverlayEnabled) {
            // Because a repeated EXPANDED emission lands here when the flag is on, the sequence
            // EXPANDED, EXPANDED, EXPANDED checks, resets, then checks again.
            viewModel.isCheckOverlayEnabled = false

            // Reset the overlay state using update
            viewModel._overlayUiState.update { null }

            // Reset the checker state using update
            viewModel._overlayCheckerState.update { currentState ->
                currentState.copy(availableOverlays = emptyList())
            }
        }
    }
}
