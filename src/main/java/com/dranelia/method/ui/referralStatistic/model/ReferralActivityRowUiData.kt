package com.dranelia.method.ui.referralStatistic.model

/**
 * Data for `ReferralActivityRow` composable
 * */
data class ReferralActivityRowUiData(
    val reference: ReferralsActivityFlexibleCellUiData<String> = ReferralsActivityFlexibleCellUiData(""),
    val amount: ReferralsActivityFlexibleCellUiData<String> = ReferralsActivityFlexibleCellUiData(""),
    val description: ReferralsActivityFlexibleCellUiData<String> = ReferralsActivityFlexibleCellUiData(""),
    val status: ReferralsActivityFlexibleCellUiData<ReferralActivityStatusUiData> = ReferralsActivityFlexibleCellUiData(
        ReferralActivityStatusUiData()),
    val date: ReferralsActivityFlexibleCellUiData<String> = ReferralsActivityFlexibleCellUiData(""),
)
