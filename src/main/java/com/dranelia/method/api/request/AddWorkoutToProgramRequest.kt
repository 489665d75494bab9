/*
 * Request that adds a workout to a program. Gson writes the workout, block and plan IDs under the
 * snake_case keys given here.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class AddWorkoutToProgramRequest(
    @SerializedName("workout_id")
    val workoutId: String,
    @SerializedName("workout_block_id")
    val workoutBlockId: String,
    @SerializedName("workout_plan_id")
    val workoutPlanId: String,
) : BaseRequest()
