/*
 * Holds one program phase parsed by Gson, with JSON keys mapped onto property names; every field
 * is nullable, so absent keys leave nulls.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

/**
 * The phase id comes from the workout_plan_id key, and isCompleted defaults to null when built in
 * code without it.
 */
data class ProgramPhaseData(
    @SerializedName("workout_plan_id")
    val phaseId: String?,

    @SerializedName("phase_title")
    val phaseTitle: String?,

    @SerializedName("program_notes")
    val notes: String?,

    @SerializedName("overview")
    val overview: String?,

    @SerializedName("workout_sample")
    val workoutSamples: List<WorkoutSampleData>?,

    @SerializedName("is_completed")
    val isCompleted: Boolean? = null
)
