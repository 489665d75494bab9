/*
 * Holds nullable workout, block, plan and additional plan ids, each defaulting to null.
 */
package com.dranelia.method.domain.request.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Unlike RepeatWorkoutRequest, these ids are Ints, and none has a non-null default, so callers
 * pass only the ids they have.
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
