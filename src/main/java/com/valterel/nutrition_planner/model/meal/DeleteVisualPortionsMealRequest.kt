/*
 * Identifies a meal to delete by its optional date and number alone, sending no visual-portions
 * text, mapped through Gson.
 */
package com.valterel.nutrition_planner.model.meal

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class DeleteVisualPortionsMealRequest(
    @SerializedName("meal_date") val mealDate: String? = null,
    @SerializedName("meal_number") val mealNumber: Int? = null,
) : BaseRequest()
