/*
 * Gson response model for a subscription list holding forums, topics and tags, each nullable.
 */
package com.dranelia.method.domain.model.forum

import com.dranelia.method.model.Forum
import com.dranelia.method.model.Tags
import com.dranelia.method.model.Topic
import com.google.gson.annotations.SerializedName

/**
 * The tags list is read from the singular JSON key "tag".
 */
data class GetSubscriptionListResponse(
    @SerializedName("forums")
    val forums: List<Forum>? = null,
    @SerializedName("topics")
    val topics: List<Topic>? = null,
    @SerializedName("tag")
    val tags: List<Tags>? = null,
)
