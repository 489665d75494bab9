/*
 * Gson-mapped body selecting a workout plan; if not given, the plan id is null and the goal id is
 * the string "0".
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class UpdateWorkoutPlanRequest(
    @SerializedName("workout_plan_id")
    val workoutPlanId : String? = null,

    @SerializedName("goal_id")
    val goalId : String? = "0",

) : BaseRequest()
