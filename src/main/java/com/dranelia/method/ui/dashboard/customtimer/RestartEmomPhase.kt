/*
 * Stops the timer service, then restarts the current EMOM phase: the lead-in countdown from its
 * start, or else the interval for the round stored in the running state.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.EMOMPhase

internal suspend fun CustomTimerViewModel.restartEmomPhase(
    runningState: DashboardBottomSheetState.RunningEmom,
) {
    timerServiceHelper.stopTimerService()
    if (runningState.uiData.phase == EMOMPhase.COUNTDOWN) {
        startEmomCountdown()
    } else {
        startEmomInterval(runningState.uiData.currentRound)
    }
}
