/*
 * Gson-mapped request body extending BaseRequest that carries the user's weight and measurement
 * units, rest-timer length and dashboard widget setting.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so callers can pass only the settings they change.
 */
data class UpdatePreferencesRequest(
    @SerializedName("workout_weight_unit")
    val workoutWeightUnit : String? = null,

    @SerializedName("measurements_unit")
    val measurementsUnit : String? = null,

    @SerializedName("workout_rest_timer")
    val workoutRestTimer : Int? = null,

    @SerializedName("dashboard_widgets_valterel")
    val dashboardWidgetsValterel : String? = null

) : BaseRequest()
