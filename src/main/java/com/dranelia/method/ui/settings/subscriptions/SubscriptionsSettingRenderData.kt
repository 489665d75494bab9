/*
 * Holds immutable layout values for drawing subscriptions settings tabs: spacing, item size,
 * corner radius and three target top-left offsets.
 */
package com.dranelia.method.ui.settings.subscriptions

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.DpSize

/**
 * Sizes and offsets default to zero, so they carry no position until a caller supplies them.
 */
data class SubscriptionsSettingRenderData(
    val margin: Int = 16,
    val itemBetweenPadding: Int = 24,
    val tabItemDpSize: DpSize = DpSize.Zero,
    val tabItemSize: Size = Size.Zero,
    val cornerRadius: Float = 16f,
    val forumTargetTopLeftOffset: Offset = Offset.Zero,
    val topicsTargetTopLeftOffset: Offset = Offset.Zero,
    val hashTagsTargetTopLeftOffset: Offset = Offset.Zero
)
