package com.dranelia.method.ui.referralStatistic.model

/**
 * Module business data API:
 * @see [GetReferralStatisticResponse]
 */
data class ReferralsActivityFlexibleCellUiData<T>(
    val shownValue: T,
    val textForSetWidth: String = ""
)
