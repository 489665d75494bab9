/*
 * Advances a custom interval countdown by delegating to advanceToNextCustomIntervalPhase.
 */
package com.dranelia.method.ui.dashboard.customtimer

internal suspend fun CustomTimerViewModel.advanceCustomIntervalCountdown() {
    advanceToNextCustomIntervalPhase()
}
