/*
 * Wraps one required workout date, sent through Gson under the key workout_date.
 */
package com.dranelia.method.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class WorkoutHistoryRequest(
    @SerializedName("workout_date") val workoutDate: String
): BaseRequest()
