/*
 * Request body that adds an optional meal_date value to BaseRequest.
 */
package com.dranelia.method.model.home

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class DashboardRequest(
    @SerializedName("meal_date")
    val mealDate: String? = null
): BaseRequest()
