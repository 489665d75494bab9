/*
 * Ends a running countdown by first setting the state to unpaused INTERVAL with elapsed equal to
 * totalSeconds, and then calling finishCountdownTimer.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownPhase

internal suspend fun CustomTimerViewModel.finishCountdownTimerRun(
    uiState: DashboardBottomSheetState.RunningCountdown,
) {
    val total = uiState.uiData.totalSeconds
    updateRunningCountdownState(
        phase = CountdownPhase.INTERVAL,
        elapsedSeconds = total,
        isPaused = false,
    )
    finishCountdownTimer()
}
