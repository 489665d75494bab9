/*
 * Carries the outcome of sending a reply: a comment count plus a nullable reply response and a
 * nullable comment response.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.model.NewReplyResponse
import com.dranelia.method.model.ReplyPost

data class SendReplyUseCaseData(
    val numberOfComments: Int = 0,
    val newReplyResponse: NewReplyResponse? = null,
    val newCommentResponse: ReplyPost? = null
)
