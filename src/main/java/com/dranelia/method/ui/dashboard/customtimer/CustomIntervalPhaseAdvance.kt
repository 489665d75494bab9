/*
 * Module-internal suspending wrapper that hands phase advancing to
 * advanceToNextCustomIntervalPhase.
 */
package com.dranelia.method.ui.dashboard.customtimer

internal suspend fun CustomTimerViewModel.advanceCustomIntervalPhase() {
    advanceToNextCustomIntervalPhase()
}
