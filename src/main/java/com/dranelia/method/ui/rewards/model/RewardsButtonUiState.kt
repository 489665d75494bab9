package com.dranelia.method.ui.rewards.model

/**
 * Sealed class representing the UI state for a button in the Rewards feature.
 */
sealed class RewardsButtonUiState {
    /**
     * Loading state.
     */
    data object Loading : RewardsButtonUiState()

    /**
     * State for signing up as an affiliate member.
     */
    data object SignupAffiliateMember : RewardsButtonUiState()

    /**
     * Submitting state.
     */
    data object Submitting : RewardsButtonUiState()

    /**
     * State for affiliate members.
     */
    data object AffiliateMember : RewardsButtonUiState()

    /**
     * Returns whether the button is enabled.
     */
    val enabled: Boolean get() = this !is Loading && this !is Submitting
}
