/*
 * Holds the rewards screen settings; every field defaults to empty except the discount, which
 * defaults to 25%.
 */
package com.dranelia.method.domain.config

data class RewardsScreenConfigData(
    val rewardsUrl: String = "",
    val rewardsContentHtml: String = "",
    val rewardsShareUrl: String = "",
    val discount: String = "25%",
)
