/*
 * Load states for the referral statistic screen; Success holds the statistic list and recent
 * activity table, each defaulting to a default-constructed instance.
 */
package com.dranelia.method.ui.referralStatistic.model

sealed class StatisticScreenState {
    data object Error : StatisticScreenState()
    data object Loading : StatisticScreenState()
    data class Success(
        val referralStatistic: AffiliateStatisticListUiData = AffiliateStatisticListUiData(),
        val recentReferralActivityTable: ReferralActivityTableUiData = ReferralActivityTableUiData()
    ) : StatisticScreenState()
}
