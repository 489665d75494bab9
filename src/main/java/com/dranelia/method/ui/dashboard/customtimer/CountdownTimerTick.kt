/*
 * Converts each countdown tick into elapsed seconds and stores it as unpaused INTERVAL state.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownPhase
import kotlin.math.ceil

internal suspend fun CustomTimerViewModel.tickCountdownTimer(
    uiState: DashboardBottomSheetState.RunningCountdown,
    millisUntilFinished: Long,
) {
    // Rounds up, so with totalSeconds 60, 4,200 ms left gives 5 and elapsed becomes 55.
    val secondsLeft = ceil(millisUntilFinished / 1000.0).toInt()
    val elapsed = uiState.uiData.totalSeconds - secondsLeft
    updateRunningCountdownState(
        phase = CountdownPhase.INTERVAL,
        elapsedSeconds = elapsed,
        isPaused = false,
    )
}
