/*
 * Gson maps one reacting user's JSON onto nullable properties, renaming user_id to authorId; any
 * missing key stays null.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class ReactedUserInfoResponse(
    @SerializedName("user_id")
    val authorId: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("reaction_type")
    val reactionType: Int? = null,
)
