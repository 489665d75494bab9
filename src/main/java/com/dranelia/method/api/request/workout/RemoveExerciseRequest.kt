/*
 * JSON request body listing the custom exercise ids to remove from a workout, identified by
 * workout, plan and block ids, with Gson naming each key.
 */
package com.dranelia.method.api.request.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

class RemoveExerciseRequest(
    @field:SerializedName("workout_id")
    val workoutId: Int?,
    @field:SerializedName("plan_id")
    val planId: Int?,
    @field:SerializedName("workout_block_id")
    val workoutBlockId: Int?,
    @field:SerializedName("exercise_custom_id")
    val exerciseCustomIds: ArrayList<Int>,
) : BaseRequest()
