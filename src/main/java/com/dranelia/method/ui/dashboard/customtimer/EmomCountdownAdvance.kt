/*
 * Advances an EMOM countdown by delegating directly to advanceEmomRound.
 */
package com.dranelia.method.ui.dashboard.customtimer

internal suspend fun CustomTimerViewModel.advanceEmomCountdownRound() {
    advanceEmomRound()
}
