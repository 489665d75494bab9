/*
 * JSON request body that resets a workout selected by workout, block, plan and additional plan
 * ids.
 */
package com.dranelia.method.api.request.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Every id defaults to null, so a call with no arguments builds a request carrying no ids.
 */
class ResetWorkoutByIdRequest(
    @SerializedName("workout_id")
    val workoutId: Int? = null,

    @SerializedName("workout_block_id")
    val workoutBlockId: Int? = null,

    @SerializedName("plan_id")
    val planId: Int? = null,

    @SerializedName("additional_plan_id")
    val additionalPlanId: Int? = null,
) : BaseRequest()
