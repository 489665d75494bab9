/*
 * Holds workout edit data, and Gson maps each property to the JSON key in its annotation.
 */
package com.dranelia.method.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable var that defaults to null, so the object can be built empty and filled
 * in later.
 */
data class EditWorkoutRequest(
    @SerializedName("workout_name") var workoutName: String? = null,
    @SerializedName("workout_id") var workoutId: Int? = null,
    @SerializedName("exercise_list") var exerciseList: String? = null,
    @SerializedName("workout_cover") var workoutCoverImageBase64: String? = null,
    @SerializedName("workout_cover_name") var workoutCoverName: String? = null,
): BaseRequest()
