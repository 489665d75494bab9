/*
 * Has the same fields, defaults and JSON keys as the add request, carrying visual portions, date
 * and number to complete a meal.
 */
package com.valterel.nutrition_planner.model.meal

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class CompleteVisualPortionsMealRequest(
    @SerializedName("visual_portions") val visualPortions: String = "",
    @SerializedName("meal_date") val mealDate: String? = null,
    @SerializedName("meal_number") val mealNumber: Int? = null,
) : BaseRequest()
