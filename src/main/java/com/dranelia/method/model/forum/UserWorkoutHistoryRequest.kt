/*
 * Request body asking for one user's workout history on a given date; the fields are private, so
 * after construction only Gson reflection reads them.
 */
package com.dranelia.method.model.forum

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class UserWorkoutHistoryRequest(
    @SerializedName("user_id")
    private val userId: Int,
    @SerializedName("auth_key")
    private val authKey: String,
    @SerializedName("workout_date")
    private val workoutDate: String
) : BaseRequest()
