package com.dranelia.method.ui.referralStatistic.model

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.dranelia.method.R

/**
 * Data for display on `AffiliateStatisticItem` composable
 * */
data class AffiliateStatisticItemData(
    val itemWidthWeight: Float = 1f,
    val itemHeightDp: Dp = 164.dp,
    val iconResId: Int = R.drawable.money_bag,
    val iconSizeDp: DpSize = DpSize(64.dp, 64.dp),
    val iconPadding: PaddingValues,
    val title: String = "",
    val value: String = "",
)
