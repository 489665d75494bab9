/*
 * Holds optional workout edits, each nullable and null by default, written by Gson under
 * snake_case keys.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Mutable properties let a caller build an empty request and set fields later.
 */
data class EditWorkoutRequest (
    @SerializedName("workout_name")
    var workoutName: String? = null,
    @SerializedName("workout_id")
    var workoutId : Int? = null,
    @SerializedName("exercise_list")
    var exerciseList : String? = null,
    @SerializedName("workout_cover")
    var workoutCoverImageBase64: String? = null,
    @SerializedName("workout_cover_name")
    var workoutCoverName: String? = null
):BaseRequest()
