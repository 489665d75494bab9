/*
 * Builds the request body for listing the user reactions on one post, sent together with an auth
 * key.
 */
package com.dranelia.method.model.forum

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Both fields are private, so their values are read only through serialization.
 */
data class GetListUserReactionsRequest(
    @SerializedName("post_id") private val postId: Long,
    @SerializedName("auth_key") private val authKey: String,
) : BaseRequest()
