/*
 * Data class of workout, block, plan and additional plan ids, all nullable Strings rather than
 * Ints.
 */
package com.dranelia.method.domain.request.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Defaults apply only when an argument is omitted: block id "-1", plan id "0", additional plan id
 * null.
 */
data class RepeatWorkoutRequest(
    @SerializedName("workout_id")
    val workoutId: String?,
    @SerializedName("workout_block_id")
    val workoutBlockId: String? = "-1",
    @SerializedName("plan_id")
    val workoutPlanId: String? = "0",
    @SerializedName("additional_plan_id")
    val additionalPlanId: String? = null
) : BaseRequest()
