/*
 * Turns the countdown's milliseconds left into whole elapsed seconds, rounding the remainder up:
 * 2500 ms left in a 10 s step gives 3 remaining, so 7 elapsed.
 */
package com.dranelia.method.ui.dashboard.customtimer

import kotlin.math.ceil

internal suspend fun CustomTimerViewModel.tickCustomIntervalPhase(
    millisUntilFinished: Long,
    step: CustomTimerViewModel.PhaseStep
) {
    val remaining = ceil(millisUntilFinished / 1000.0).toInt()
    val elapsed = step.totalSeconds - remaining
    updateRunningIntervalState(elapsed)
}
