/*
 * Mutable request data for a reply: the item replied to, the quoted text and the attached media,
 * all changed in place.
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.runtime.Stable

@Stable
data class SendReplyModelData(
    var repliedItem: ReplyContentItem? = null,
    var quotedContentRequestDataPart: String = "",
    val attachedItems:MutableList<TopicAttachedMediaUiData> = mutableListOf()
)
