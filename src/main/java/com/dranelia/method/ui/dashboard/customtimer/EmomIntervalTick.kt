/*
 * Publishes an EMOM interval tick as the INTERVAL phase with the caller's round unchanged and
 * seconds remaining rounded up, so 9,100 ms shows 10.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.customTimer.EMOMPhase
import kotlin.math.ceil

internal suspend fun CustomTimerViewModel.updateEmomIntervalTick(
    millisUntilFinished: Long,
    round: Int,
) {
    val secondsRemaining = ceil(millisUntilFinished / 1000.0).toInt()
    updateRunningEmomState(
        EMOMPhase.INTERVAL,
        round,
        secondsRemaining,
    )
}
