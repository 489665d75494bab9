/*
 * Resets the dashboard bottom-sheet hub state and then emits the custom-timer dismiss event, in
 * that order.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent

internal suspend fun CustomTimerViewModel.resetAndEmitCountdownDismiss() {
    dashboardBottomSheetHub.resetState()
    dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
}
