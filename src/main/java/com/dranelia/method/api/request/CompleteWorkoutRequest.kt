/*
 * Payload for completing a workout. Every field is a nullable String, so the exercise list,
 * rating, time and edited flag are all sent as text. The exercise list is one string rather than a
 * structured array.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class CompleteWorkoutRequest(
    @SerializedName("exercise_list") val exerciseList: String?,
    @SerializedName("workout_name") val workoutName: String?,
    @SerializedName("workout_id") val workoutId: String?,
    @SerializedName("workout_plan_id") val workoutPlanId: String?,
    @SerializedName("additional_plan_id") val additionalPlanId: String?,
    @SerializedName("workout_block_id") val workoutBlockId: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("time") val time: String?,
    @SerializedName("edited") val edited: String?
) : BaseRequest()
