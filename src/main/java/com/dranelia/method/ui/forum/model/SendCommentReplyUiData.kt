/*
 * Converts a post-reply response into SendReplyUseCaseData. It takes the topic's comment count, or
 * 0 if absent, and the new reply. It also takes the first post entry after calling parseQuotes on
 * it. That entry is null when replies or posts are missing or empty.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.forum.PostCommentReplyResponse

internal fun PostCommentReplyResponse.toUiData() =
    run {
        val topic = topic
        val newReply = replies
        val content = replies?.post

        val topContent = if (newReply != null && content != null && content.isNotEmpty()) {
            content.getOrNull(0)?.run {
                parseQuotes()
                this
            }
        } else {
            null
        }


        SendReplyUseCaseData(
            numberOfComments = topic?.numberOfComment.orZero(),
            newReplyResponse = newReply?.newReply,
            newCommentResponse = topContent
        )
    }
