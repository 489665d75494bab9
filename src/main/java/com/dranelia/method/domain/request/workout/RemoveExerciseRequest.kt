/*
 * Bundles nullable workout, plan and block ids with a required list of custom exercise ids.
 */
package com.dranelia.method.domain.request.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The ArrayList goes out as a JSON array under the singular key exercise_custom_id.
 */
class RemoveExerciseRequest(
    @SerializedName("workout_id")
    val workoutId: Int?,
    @SerializedName("plan_id")
    val planId: Int?,
    @SerializedName("workout_block_id")
    val workoutBlockId: Int?,
    @SerializedName("exercise_custom_id")
    val exerciseCustomIds: ArrayList<Int>,
) : BaseRequest()
