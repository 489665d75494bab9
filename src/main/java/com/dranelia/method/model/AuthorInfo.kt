package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * The author block of a topic, comment or reply ("author_info"). id is a String, as the other
 * forum ids sent as text; callers trim it or read it with toIntOrNull.
 */
data class AuthorInfo(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("display_name")
    val displayName: String? = null,

    @SerializedName("avatar")
    val avatar: String? = null,
)
