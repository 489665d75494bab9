/*
 * Gson decodes one page of posts as CommentResponse items plus its pagination; absent keys stay
 * null.
 */
package com.dranelia.method.model.forum

import com.dranelia.method.model.Pagination
import com.google.gson.annotations.SerializedName

data class RepliesResponse(
    @SerializedName("post")
    val post: List<CommentResponse>?,
    @SerializedName("page")
    val page: Pagination?,
)
