/*
 * Holds topic attachment item sizes in dp and pixels plus a video controller flag; every field
 * defaults to zero or false.
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class TopicAttachmentConfigData(
    val topicItemWidthInDp: Dp = 0.dp,
    val topicItemHeightInDp: Dp = 0.dp,
    val topicItemWidthInPx: Int = 0,
    val topicItemHeightInPx: Int = 0,
    val replyItemSizeInPx: Int = 0,
    val isShowVideoController: Boolean = false
)
