/*
 * Holds a forum listing decoded from JSON by Gson, with every field nullable, so a missing key
 * arrives as null.
 */
package com.dranelia.method.model.forum

import com.dranelia.method.model.Forum
import com.dranelia.method.model.Pagination
import com.dranelia.method.model.TopicResponse
import com.google.gson.annotations.SerializedName

/**
 * Callers must null-check forums, topics and page before use.
 */
data class ForumDataResponse(
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("userNotified") val userNotified: String?,
    @SerializedName("forums") val forums: List<Forum>?,
    @SerializedName("topics") val topics: List<TopicResponse>?,
    @SerializedName("page") val page: Pagination?,
)
