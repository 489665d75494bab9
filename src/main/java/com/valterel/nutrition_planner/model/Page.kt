/*
 * Gson-mapped pagination numbers; prevPage is typed Any, so it accepts whatever JSON value
 * arrives.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class Page(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("next_page")
    val nextPage: Int,
    @SerializedName("prev_page")
    val prevPage: Any
)
