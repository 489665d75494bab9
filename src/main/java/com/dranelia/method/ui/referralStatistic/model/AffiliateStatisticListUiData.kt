/*
 * Holds affiliate statistic items as a nested list, with horizontal and vertical spacing that both
 * default to 16 dp.
 */
package com.dranelia.method.ui.referralStatistic.model

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class AffiliateStatisticListUiData(
    val list: List<List<AffiliateStatisticItemData>> = emptyList(),
    val horizontalSpaceBetween: Dp = 16.dp,
    val verticalSpaceBetween: Dp = 16.dp,
)
