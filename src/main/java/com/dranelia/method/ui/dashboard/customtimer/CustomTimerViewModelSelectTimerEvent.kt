/*
 * Handles a choice made on the timer-selection sheet. Each of the three timer choices replaces the
 * shared bottom-sheet state with that timer's setup screen and then emits the matching update
 * event. Cancel clears the state and emits a dismiss event. In every branch the state change comes
 * before the event.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.SelectTimerEvent

internal suspend fun CustomTimerViewModel.handleSelectTimerEvent(
    event: SelectTimerEvent,
) {
    when (event) {
        // The setup state and its event are built with no arguments, so picking a timer opens a
        // setup built from their defaults, not from earlier input.
        SelectTimerEvent.OnSelectCountdownTimer -> {
            dashboardBottomSheetHub.updateState {
                DashboardBottomSheetState.CustomTimer.SetupCountdown()
            }
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnSetupCountdownUpdated(),
            )
        }

        SelectTimerEvent.OnSelectEmomTimer -> {
            dashboardBottomSheetHub.updateState {
                DashboardBottomSheetState.CustomTimer.SetupEmom()
            }
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnSetupEmomUpdated(),
            )
        }

        SelectTimerEvent.OnSelectCustomInterval -> {
            dashboardBottomSheetHub.updateState {
                DashboardBottomSheetState.CustomTimer.SetupCustomInterval()
            }
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnSetupCustomIntervalUpdated(),
            )
        }

        SelectTimerEvent.OnSelectTimerCancel -> {
            // Cancel resets the hub rather than moving to another custom-timer state, which ends
            // the flow.
            dashboardBottomSheetHub.resetState()
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
        }
    }
}
