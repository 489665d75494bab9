/*
 * Advances an EMOM interval round through the same advanceEmomRound call.
 */
package com.dranelia.method.ui.dashboard.customtimer

internal suspend fun CustomTimerViewModel.advanceEmomIntervalRound() {
    advanceEmomRound()
}
