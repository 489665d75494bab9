package com.dranelia.method.ui.rewards.model

/**
 * Sealed class representing the state of the rewards top bar button, which opens the statistic
 * screen.
 */
sealed class RewardsTopBarState {
    /**
     * The button is shown (affiliate members).
     */
    data object ShowButton : RewardsTopBarState()

    /**
     * No button is shown.
     */
    data object NoButton : RewardsTopBarState()
}
