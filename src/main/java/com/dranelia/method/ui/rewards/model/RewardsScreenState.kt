package com.dranelia.method.ui.rewards.model

/**
 * Sealed class representing the content state of the rewards screen.
 */
sealed class RewardsScreenState {
    /**
     * Loading state, while the remote config is being fetched.
     */
    data object Loading : RewardsScreenState()

    /**
     * Error state, when the remote config could not be loaded.
     */
    data object Error : RewardsScreenState()

    /**
     * Success with the offer to show.
     *
     * @property photoUrl Url of the rewards card image
     * @property content Benefit text of the offer, as HTML
     */
    data class Success(
        val photoUrl: String,
        val content: String,
    ) : RewardsScreenState()
}
