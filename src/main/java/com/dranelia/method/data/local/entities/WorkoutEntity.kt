/*
 * Workout record mapped to JSON keys by Gson; toEntityOrNull copies each GeneralWorkout field into
 * it and returns null when workoutId is missing.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

/**
 * weekIndexes is read from the JSON key week; both the list and its elements may be null.
 */
data class WorkoutEntity(
    @SerializedName("workout_id") val workoutId: String,

    @SerializedName("workout_name") val workoutName: String? = null,

    @SerializedName("workout_description") val workoutDescription: String? = null,

    @SerializedName("title_description") val titleDescription: String? = null,

    @SerializedName("own_workout") val isOwnWorkout: Boolean? = null,

    @SerializedName("cover") val cover: String? = null,

    @SerializedName("tags") val tags: List<String>? = null,

    @SerializedName("week") val weekIndexes: List<Int?>? = null,
)
