/*
 * Request for user mention suggestions in one forum, filtered by search text, with paging starting
 * at 1 by default.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class GetUserMentionsRequest(
    @SerializedName("forum_id") val forumId: Int,
    @SerializedName("search") val search: String,
    @SerializedName("page") val page: Int = 1,
)
