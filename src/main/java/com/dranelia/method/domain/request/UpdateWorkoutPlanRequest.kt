/*
 * Sends the plan and goal ids for a workout plan update.
 */
package com.dranelia.method.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * workoutPlanId defaults to null, but goalId defaults to the string "0" when omitted.
 */
data class UpdateWorkoutPlanRequest(
    @SerializedName("workout_plan_id")
    val workoutPlanId: String? = null,
    @SerializedName("goal_id")
    val goalId: String? = "0",
): BaseRequest()
