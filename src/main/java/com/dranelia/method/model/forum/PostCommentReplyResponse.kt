/*
 * Decodes the result of posting a reply: the topic and its replies, each null when its key is
 * absent.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class PostCommentReplyResponse(
    @SerializedName("topic") val topic: Topic?,
    @SerializedName("replies") val replies: Replies?,
)
