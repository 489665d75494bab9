/*
 * Describes a reply that is still being sent as a ReplyListItem, with default author fields, a
 * "Just now" time and a "sending..." note, plus annotated text for both the quoted content and the
 * new comment.
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.ui.text.AnnotatedString

data class SendingNewReplyUiData(
    override val itemUiId: String = "sending-new-reply-0",
    val parentCommentId: Long = -1L,
    val isReplied: Boolean = true,

    val authorName: String = "",
    val authorAvatar: String = "",
    val authorShortName: String = "",
    val dateTime: String = "Just now",
    val repliedContent: AnnotatedString,
    val commentContent: AnnotatedString,
    val numberOfAttachmentItems: Int = 0,

    val noteText: String = "sending...",
) : ReplyListItem
