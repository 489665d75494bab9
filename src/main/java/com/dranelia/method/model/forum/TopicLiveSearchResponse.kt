/*
 * Gson-mapped reply of a live topic search, with the same keys and shape as the forum search
 * reply; forums, topics and pagination are each null if missing.
 */
package com.dranelia.method.model.forum

import com.dranelia.method.model.Forum
import com.dranelia.method.model.Pagination
import com.dranelia.method.model.TopicResponse
import com.google.gson.annotations.SerializedName

data class TopicLiveSearchResponse(
    @SerializedName("forums")
    val forums: List<Forum>?,

    @SerializedName("topics")
    val topics: List<TopicResponse>?,

    @SerializedName("pagination")
    val pagination: Pagination?
)
