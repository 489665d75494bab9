/*
 * Identifies a workout to fetch as Gson-serialized JSON.
 */
package com.dranelia.method.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * workoutId must be passed, though it may be null. Left unset, the block id is -1, and the plan id
 * and isCompleted are 0.
 */
data class GetWorkoutByIdRequest(
    @SerializedName("workout_id") val workoutId: Int?,
    @SerializedName("workout_block_id") val workoutBlockId: Int? = -1,
    @SerializedName("plan_id") val workoutPlanId: Int? = 0,
    @SerializedName("is_completed") val isCompleted: Int? = 0,
): BaseRequest()
