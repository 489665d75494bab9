/*
 * Starts the countdown timer's interval by delegating to startIntervalForCountdownTimer.
 */
package com.dranelia.method.ui.dashboard.customtimer

internal suspend fun CustomTimerViewModel.runCountdownStartInterval() {
    startIntervalForCountdownTimer()
}
