/*
 * Gson-mapped reply of a forum search, holding matching forums, topics and paging data; each part
 * stays null when its key is absent.
 */
package com.dranelia.method.model.forum

import com.dranelia.method.model.Forum
import com.dranelia.method.model.Pagination
import com.dranelia.method.model.TopicResponse
import com.google.gson.annotations.SerializedName

data class SearchForumResponse(
    @SerializedName("forums")
    val forums: List<Forum>?,

    @SerializedName("topics")
    val topics: List<TopicResponse>?,

    @SerializedName("pagination")
    val pagination: Pagination?
)
