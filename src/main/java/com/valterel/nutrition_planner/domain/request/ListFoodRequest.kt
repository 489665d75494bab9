/*
 * Page request for the food list, serialized by Gson under the "page" and "search_term" keys.
 */
package com.valterel.nutrition_planner.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class ListFoodRequest(
    @SerializedName("page")
    val page: Int,

    @SerializedName("search_term")
    val searchKeyword: String = ""
) : BaseRequest()
