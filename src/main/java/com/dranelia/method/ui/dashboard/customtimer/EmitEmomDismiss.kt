/*
 * Emits OnCustomTimerDismiss on the dashboard bottom-sheet hub, the same event the countdown
 * dismiss emits.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent

internal suspend fun CustomTimerViewModel.emitEmomDismiss() {
    dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
}
