/*
 * JSON request body asking to repeat a workout, sending every id as a string, with block and plan
 * ids defaulted when omitted.
 */
package com.dranelia.method.api.request.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class RepeatWorkoutRequest(
    @SerializedName("workout_id")
    val workoutId: String?,
    @SerializedName("workout_block_id")
    val workoutBlockId: String? = "-1",

    @SerializedName("plan_id")
    val workoutPlanId: String? = "0",
    @SerializedName("additional_plan_id")
    val additionalPlanId: String? = null,
) : BaseRequest()
