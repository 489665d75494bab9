/*
 * Gson builds this from a reply-list payload with an optional new_reply object, a list of
 * ReplyPost items and pagination.
 */
package com.dranelia.method.model.forum

import com.dranelia.method.model.NewReplyResponse
import com.dranelia.method.model.Pagination
import com.dranelia.method.model.ReplyPost
import com.google.gson.annotations.SerializedName

data class Replies(
    @SerializedName("new_reply")
    val newReply: NewReplyResponse?,
    @SerializedName("post")
    val post: List<ReplyPost>?,
    @SerializedName("page")
    val page: Pagination?,
)
