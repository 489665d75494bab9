/*
 * Turns the remaining countdown time into a count passed to updateRunningIntervalState.
 */
package com.dranelia.method.ui.dashboard.customtimer

import kotlin.math.ceil

internal suspend fun CustomTimerViewModel.tickCustomIntervalCountdown(
    millisUntilFinished: Long,
) {
    val secondsLeft = ceil(millisUntilFinished / 1000.0).toInt()
    // 2,500 ms rounds up to 3, which gives EMOM_COUNTDOWN_SECONDS minus 3.
    val round = CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS - secondsLeft
    updateRunningIntervalState(round)
}
