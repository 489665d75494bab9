package com.dranelia.method.ui.referralStatistic.model

/**
 * Module business data API:
 * @see [GetReferralStatisticResponse]
 */
data class ReferralActivityTableUiData(
    val headers: ReferralActivityRowUiData = ReferralActivityRowUiData(),
    val rows: List<ReferralActivityRowUiData> = emptyList(),
)
