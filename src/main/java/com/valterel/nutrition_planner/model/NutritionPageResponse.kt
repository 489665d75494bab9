/*
 * Holds Gson-mapped page numbers for a nutrition response. prevPage is untyped, unlike the other
 * two fields.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class NutritionPageResponse(
    @SerializedName("current_page")
    val currentPage: Int?,
    @SerializedName("next_page")
    val nextPage: Int?,
    @SerializedName("prev_page")
    val prevPage: Any?,
)
