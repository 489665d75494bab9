package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

/**
 * One phase of a program as get_program_details returns it; any key may be absent.
 */
data class ProgramDetailsPhaseResponse(
    @SerializedName("workout_plan_id")
    val id: String?,
    @SerializedName("phase_title")
    val title: String?,
    @SerializedName("program_notes")
    val notes: String?,
    @SerializedName("overview")
    val overview: String?,
    @SerializedName("workout_sample")
    val workoutSamples: List<ProgramDetailsWorkoutSample?>?,
    @SerializedName("is_completed")
    val isCompleted: Boolean? = null,
    @SerializedName("is_live")
    val isLive: Boolean? = null,
    @SerializedName("live_week_number")
    val liveWeekNumber: String? = null,
    @SerializedName("publish_date")
    val publishDate: String? = null,
    @SerializedName("total_week")
    val totalWeek: Int? = null,
    @SerializedName("how_this_program_works")
    val howThisProgramWorks: String? = null
)
