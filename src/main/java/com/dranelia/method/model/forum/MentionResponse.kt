/*
 * Decodes a mention from a response; unlike in MentionItemRequest, user_id is read as a String, so
 * reusing it in a request needs a conversion.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class MentionResponse(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("start") val start: Int? = null,
    @SerializedName("end") val end: Int? = null,
)
