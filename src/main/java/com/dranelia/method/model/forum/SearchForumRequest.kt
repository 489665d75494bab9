/*
 * Holds a required page number and search text, which Gson writes under the keys page and search.
 */
package com.dranelia.method.model.forum

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class SearchForumRequest(
    @SerializedName("page")
    private val page: Int,
    @SerializedName("search")
    private val search: String,
) : BaseRequest()
