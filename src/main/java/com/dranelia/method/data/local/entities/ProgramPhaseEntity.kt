/*
 * Holds one program phase decoded by Gson from JSON, with each property bound to a snake_case key
 * through @SerializedName. The wire name can differ from the Kotlin name, as with workout_plan_id
 * feeding phaseId. Every field is nullable, so callers must handle any key being absent.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class ProgramPhaseEntity(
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
    val isCompleted: Boolean? = null,
    @SerializedName("is_live")
    val isLive: Boolean? = null,
    @SerializedName("live_week_number")
    val liveWeekNumber: String? = null,
    @SerializedName("publish_date")
    val publishDate: String? = null,
    @SerializedName("total_week")
    val totalWeek: Int? = null
)
