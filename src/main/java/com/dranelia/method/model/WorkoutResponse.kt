/*
 * Maps workout_id and workout_cover JSON keys; only the cover has a default.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class WorkoutResponse(
    @SerializedName("workout_id")
    var workoutId: String?,
    @SerializedName("workout_cover")
    var workoutCover: String? = null
)
