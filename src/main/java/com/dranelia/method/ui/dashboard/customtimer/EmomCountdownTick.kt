/*
 * Publishes an EMOM countdown tick as the COUNTDOWN phase with the round fixed at 0 and seconds
 * remaining rounded up, so 1,001 ms shows 2.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.customTimer.EMOMPhase
import kotlin.math.ceil

internal suspend fun CustomTimerViewModel.updateEmomCountdownTick(
    millisUntilFinished: Long,
) {
    val secondsRemaining = ceil(millisUntilFinished / 1000.0).toInt()
    updateRunningEmomState(
        EMOMPhase.COUNTDOWN,
        0,
        secondsRemaining,
    )
}
