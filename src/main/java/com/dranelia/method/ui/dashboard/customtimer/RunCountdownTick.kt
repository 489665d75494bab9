/*
 * Turns the milliseconds left on the start countdown into elapsed whole seconds and pushes an
 * unpaused COUNTDOWN state.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.customTimer.CountdownPhase
import kotlin.math.ceil

internal suspend fun CustomTimerViewModel.runCountdownTick(millisUntilFinished: Long) {
    // Rounding up keeps a partial second on screen, so 4200 ms counts as 5 seconds remaining and 1
    // ms as 1.
    val remainingSeconds = ceil(millisUntilFinished / 1000.0)
    // Seconds already elapsed of the 5-second start countdown
    val elapsed = (CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS - remainingSeconds).toInt()
    updateRunningCountdownState(
        phase = CountdownPhase.COUNTDOWN,
        elapsedSeconds = elapsed,
        isPaused = false,
    )
}
