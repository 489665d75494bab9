/*
 * Gson model of a completed workout shown in the forum; every field is nullable and defaults to
 * null.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

/**
 * isCompleted arrives as an Int, not a Boolean, and createdAtInterval as a Long.
 */
data class CompletedWorkoutResponse(
    @SerializedName("workout_id")
    val workoutId: Long? = null,
    @SerializedName("workout_name")
    val workoutName: String? = null,
    @SerializedName("workout_description")
    val workoutDescription: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("created_at_interval")
    val createdAtInterval: Long? = null,
    @SerializedName("is_completed")
    val isCompleted: Int? = null,
    @SerializedName("cover")
    val cover: String? = null
)
