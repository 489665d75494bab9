/*
 * Describes one mention sent with a post as a start and end position plus an optional user id.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class MentionItemRequest(
    @SerializedName("start") val start: Int,
    @SerializedName("end") val end: Int,
    @SerializedName("user_id") val userId: Int? = null,
)
