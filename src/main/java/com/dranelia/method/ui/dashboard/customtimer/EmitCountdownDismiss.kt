/*
 * Emits the custom-timer dismiss event on the dashboard bottom-sheet hub, leaving its state
 * unchanged.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent

internal suspend fun CustomTimerViewModel.emitCountdownDismiss() {
    dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
}
