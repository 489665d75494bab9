/*
 * Gson-mapped request body carrying a single workout date, which must be non-null.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class WorkoutHistoryRequest(
    @SerializedName("workout_date")
    val workoutDate : String,

) : BaseRequest()
