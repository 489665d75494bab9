package com.dranelia.method.ui.referralStatistic.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Widths of `ReferralActivity` titles cells in DP
 * */
data class ReferralsActivityCellsWidth(
    val referenceWidthDp: Dp = 0.dp,
    val amountWidthDp: Dp = 0.dp,
    val descriptionWidthDp: Dp = 0.dp,
    val statusWidthDp: Dp = 0.dp,
    val dateTimeWidthDp: Dp = 0.dp,
)
