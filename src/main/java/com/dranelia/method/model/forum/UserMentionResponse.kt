/*
 * Gson model for a user that a mention can point to: id, display name and avatar URL, each
 * nullable.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class UserMentionResponse(
    @SerializedName("id")
    val id: String?,

    @SerializedName("display_name")
    val displayName: String?,

    @SerializedName("avatar_url")
    val avatarUrl: String?
)
