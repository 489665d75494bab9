/*
 * Holds pagination details that Gson maps from snake_case JSON keys; every field is nullable,
 * mutable and defaults to null.
 */
package com.valterel.nutrition_planner.utils

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("total_pages") var totalPages: Int? = null,
    @SerializedName("total") var total: String? = null,
    @SerializedName("current_page") var currentPage: String? = null,
    @SerializedName("per_page") var perPage: String? = null,
)
