package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState

internal suspend fun CustomTimerViewModel.resumeCustomIntervalPhase(
    runningState: DashboardBottomSheetState.RunningInterval,
) {
    // Always resumes running (not paused), keeping the remaining and elapsed seconds.
    startCurrentCustomIntervalPhase(
        isPaused = false,
        remainingSeconds = runningState.uiData.remainingSeconds.toLong(),
        elapsedSeconds = runningState.uiData.elapsedSeconds,
    )
}
