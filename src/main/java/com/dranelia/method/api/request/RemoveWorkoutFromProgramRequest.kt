/*
 * Identifies a workout in a program block and plan for removal; the three string ids are required,
 * while the logged-workout and additional-plan ids default to null.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class RemoveWorkoutFromProgramRequest(
    @SerializedName("workout_id")
    val workoutId: String,
    @SerializedName("workout_block_id")
    val workoutBlockId: String,
    @SerializedName("workout_plan_id")
    val workoutPlanId: String,
    @SerializedName("user_logged_workout_id")
    val userLoggedWorkoutId: String? = null,
    @SerializedName("additional_plan_id")
    val additionalPlanId: String? = null,
) : BaseRequest()
