/*
 * Holds one user's profile and workout history as Gson maps it from JSON, with dates kept as
 * strings, counts as nullable Ints and the finished workouts as a nested list of
 * CompletedWorkoutResponse.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin generates a no-arg constructor and any JSON key that
 * is absent leaves its field null.
 */
data class UserWorkoutHistoryResponse (
    @SerializedName(value = "avatar")
    val avatar: String? = null,
    @SerializedName(value = "user_name")
    val userName: String? = null,
    @SerializedName(value = "description")
    val description: String? = null,
    @SerializedName(value = "workout_completed")
    val workoutCompleted: Int? = null,
    @SerializedName(value = "program_completed")
    val programCompleted: Int? = null,
    @SerializedName(value = "user_registered")
    val userRegistered: String? = null,
    @SerializedName(value = "start_date")
    val startDate: String? = null,
    @SerializedName(value = "end_date")
    val endDate: String? = null,
    @SerializedName(value = "completed_workout")
    val completedWorkout: List<CompletedWorkoutResponse>? = null
)
