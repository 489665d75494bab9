package com.dranelia.method.ui.rewards.model

/**
 * Used to store the state of the join affiliate dialog.
 *
 * @property checked Whether the terms and conditions are checked
 * @property discount Discount percentage
 */
data class RewardsJoinAffiliateDialogState(
    val checked: Boolean = false,
    val discount: String = "25%",
)
