/*
 * Gson writes the private search term and page number into a live-search request body.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class TopicLiveSearchRequest(
    @SerializedName("search_term")
    private val searchTerm: String,
    @SerializedName("page")
    private val page: Int,
)
