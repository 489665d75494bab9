/*
 * Gson-mapped page cursor for paged responses.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class Pagination(
    @SerializedName("next_page") var nextPage: Int? = 1,
    @SerializedName("page") var page: Int? = null,
    @SerializedName("prev_page") val prevPage: Int? = nextPage,
    @SerializedName("total_page") val totalPage: Int? = null
)
