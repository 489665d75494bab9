/*
 * Gson model of a search result page: pagination, the category read from key category_id, and
 * posts.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class SearchData(
    @SerializedName("pagination") val pagination: Pagination?,
    @SerializedName("category_id") val category: Category?,
    @SerializedName("posts") val posts: ArrayList<Post>?
)
