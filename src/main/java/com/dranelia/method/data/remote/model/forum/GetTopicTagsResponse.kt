/*
 * Response holding a list of hashtags read from the JSON key tags; it may be null.
 */
package com.dranelia.method.data.remote.model.forum

import com.dranelia.method.model.HashTagResponse
import com.google.gson.annotations.SerializedName

data class GetTopicTagsResponse (
    @SerializedName("tags")
    val hashtags: List<HashTagResponse>?
)
