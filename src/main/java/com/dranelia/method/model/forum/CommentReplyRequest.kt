/*
 * Request body asking for one page of replies under a comment; Gson writes each field under the
 * JSON key in its annotation, so renaming properties leaves the wire format unchanged.
 */
package com.dranelia.method.model.forum

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * The key "post_id" carries commentId, and pinReplyId may be null.
 */
data class CommentReplyRequest(
    @SerializedName("post_id")
    private val commentId: Long,

    @SerializedName("reply_id")
    private val pinReplyId: Long?,

    @SerializedName("auth_key")
    private val authKey: String,

    @SerializedName("page")
    private val page: Int
) : BaseRequest()
