/*
 * Carries a custom program's fields as decoded from JSON by Gson, which matches each snake_case
 * key to its property through the SerializedName annotation; the class only holds the data and has
 * no behaviour of its own.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use, leaving keys absent from the JSON at these defaults: null for most fields, empty lists for
 * coaches and workoutSamples.
 */
data class CreateEditCustomProgramResponse(
    @SerializedName("workout_plan_id") val workoutPlanId: String? = null,
    @SerializedName("workout_cover") val workoutCover: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("cover3x2") val cover3x2: String? = null,
    @SerializedName("cover16x9") val cover16x9: String? = null,
    @SerializedName("cover1x1") val cover1x1: String? = null,
    @SerializedName("cover4x5") val cover4x5: String? = null,
    @SerializedName("post_title") val postTitle: String? = null,
    @SerializedName("tags") val tags: ArrayList<String>? = null,
    @SerializedName("plan_name") val planName: String? = null,
    @SerializedName("post_content") val postContent: String? = null,
    @SerializedName("program_overview_video") val programOverviewVideo: String? = null,
    @SerializedName("workout_split") val workoutSplit: String? = null,
    @SerializedName("experience_level") val experienceLevel: String? = null,
    @SerializedName("coaches") val coaches: List<String>? = emptyList(),
    @SerializedName("equipment") val equipmentList: String? = null,
    @SerializedName("workout_sample") val workoutSamples: List<OwnProgramWorkoutSample> = emptyList(),
    @SerializedName("weeks") val weeks: Int? = null,
    @SerializedName("program_notes") val programNotes: String? = null,
    @SerializedName("is_completed") val isCompleted: Int? = null,
    @SerializedName("author_id") val authorId: Int? = null
)
