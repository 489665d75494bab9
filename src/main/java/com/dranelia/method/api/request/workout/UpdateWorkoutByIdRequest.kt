/*
 * JSON request body that updates a workout, sending a fixed action name with the ids and the new
 * workout data.
 */
package com.dranelia.method.api.request.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * The action value is itself serialized into the body. The workout data travels as one JSON string
 * value, not as a nested object.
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
