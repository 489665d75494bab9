/*
 * Holds one workout's id, name and cover, read from JSON by Gson and also Java-serializable.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field defaults to null, so it can be built with no arguments.
 */
data class WorkoutData(
        @SerializedName("workout_id")
        var workoutId: Int? = null,
        @SerializedName("workout_name")
        var workoutName: String? = null,
        @SerializedName("cover")
        var cover: String? = null
) : Serializable
