/*
 * Describes a workout update: an action string that defaults to update_workout_by_id, nullable
 * target ids, and the workout as JSON text.
 */
package com.dranelia.method.domain.request.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * workoutJson is a String, so Gson writes it as an escaped string value, not as a nested object.
 */
class UpdateWorkoutByIdRequest(
    @SerializedName("action")
    val action: String = "update_workout_by_id",
    @SerializedName("workout_id")
    val workoutId: Int? = null,
    @SerializedName("workout_block_id")
    val workoutBlockId: Int? = null,
    @SerializedName("additional_plan_id")
    val additionalPlanId: Int? = null,
    @SerializedName("workout_json")
    val workoutJson: String? = null,
) : BaseRequest()
