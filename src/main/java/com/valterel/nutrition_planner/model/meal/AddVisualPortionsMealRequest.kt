/*
 * Carries the visual-portions text plus an optional meal date and number for adding a meal, mapped
 * to snake_case JSON keys through Gson.
 */
package com.valterel.nutrition_planner.model.meal

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class AddVisualPortionsMealRequest(
    @SerializedName("visual_portions") val visualPortions: String = "",
    @SerializedName("meal_date") val mealDate: String? = null,
    @SerializedName("meal_number") val mealNumber: Int? = null,
) : BaseRequest()
