/*
 * Holds one workout's completion flag, name and average perceived intensity, read by Gson from
 * snake_case JSON keys.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class SmallWorkout(
    @SerializedName("is_completed")
    var isCompleted: Boolean?=null,
    @SerializedName("workout_name")
    var workoutName: String?=null,
    @SerializedName("average_perceived_intensity")
    var averagePerceivedIntensity: Float?=null,
)
