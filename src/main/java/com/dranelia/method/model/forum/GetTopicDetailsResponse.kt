/*
 * Decodes topic details: the topic key carries a list, which is read into topics, along with the
 * replies block.
 */
package com.dranelia.method.model.forum

import com.dranelia.method.model.TopicResponse
import com.google.gson.annotations.SerializedName

data class GetTopicDetailsResponse(
    @SerializedName("topic") val topics: List<TopicResponse>?,
    @SerializedName("replies") val replies: RepliesResponse?,
)
