package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

/**
 * The week-based layout of a program: one entry per sample week.
 */
data class ProgramDetailsWeekResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("overview")
    val overview: String?,
    @SerializedName("notes")
    val notes: String?,
    @SerializedName("workouts_sample")
    val workoutSamples: List<WorkoutSampleWeekResponse?>?
)
