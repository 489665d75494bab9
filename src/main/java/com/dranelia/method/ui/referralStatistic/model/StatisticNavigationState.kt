/*
 * Navigation events for the statistic screen: go back, open full statistics with an optional link,
 * or stand by.
 */
package com.dranelia.method.ui.referralStatistic.model

sealed class StatisticNavigationState {
    data object BackScreen : StatisticNavigationState()
    data class SeeAllStatistic(val affiliateLink: String?=null) : StatisticNavigationState()
    data object StandBy : StatisticNavigationState()
}
