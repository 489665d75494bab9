package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState

internal suspend fun CustomTimerViewModel.resumeCustomIntervalPhase(
    runningState: DashboardBottomSheetState.RunningInterval,
) {
    // Always resumes as a work phase, keeping the remaining and elapsed seconds.
    startCurrentCustomIntervalPhase(
        isBreakFlag = false,
        initialTime = runningState.uiData.remainingSeconds.toLong(),
        startElapsedSeconds = runningState.uiData.elapsedSeconds,
    )
}
