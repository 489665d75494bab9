/*
 * Request body for setting a reaction on a post, made of the post id, auth key and reaction code,
 * and extending BaseRequest.
 */
package com.dranelia.method.model.forum

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class UserReactionRequest(
    @SerializedName("post_id")
    val postId: Int,
    @SerializedName("auth_key")
    val authKey: String,
    @SerializedName("reaction")
    val reaction: Int
) : BaseRequest()
