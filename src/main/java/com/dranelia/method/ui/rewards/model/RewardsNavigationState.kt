package com.dranelia.method.ui.rewards.model

/**
 * Sealed class representing the navigation state of the rewards feature.
 */
sealed class RewardsNavigationState {
    /**
     * Standby state.
     */
    data object StandBy : RewardsNavigationState()

    /**
     * Open statistic screen.
     */
    data object OpenStatisticScreen : RewardsNavigationState()

    /**
     * Share referral link.
     *
     * @property referralLink Referral link
     */
    data class ShareReferralLink(val referralLink: String) : RewardsNavigationState()
}
