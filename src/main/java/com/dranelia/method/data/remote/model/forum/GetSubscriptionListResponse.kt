/*
 * Response that groups subscribed forums, topics and hashtags, with each forum read as a
 * ForumSubscriptionResponse.
 */
package com.dranelia.method.data.remote.model.forum

import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.model.TopicResponse
import com.google.gson.annotations.SerializedName

/**
 * tags is read from the singular JSON key tag; a missing list stays null.
 */
data class GetSubscriptionListResponse(
    @SerializedName("forums")
    val forums: List<ForumSubscriptionResponse>? = null,
    @SerializedName("topics")
    val topics: List<TopicResponse>? = null,
    @SerializedName("tag")
    val tags: List<HashTagResponse>? = null
)
