/*
 * Decodes one page of replies, where the JSON key result fills replies.
 */
package com.dranelia.method.model.forum

import com.dranelia.method.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Both the list and each entry may be null, so callers filter out null entries.
 */
data class GetRepliesResponse(
    @SerializedName("page") val page: Pagination?,
    @SerializedName("result") val replies: List<ReplyResponse?>?,
)
