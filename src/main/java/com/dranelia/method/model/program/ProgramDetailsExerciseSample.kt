package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

/**
 * An exercise of a sample workout.
 */
data class ProgramDetailsExerciseSample(
    @SerializedName("exercise_id")
    val id: String?,
    @SerializedName("exercise_name")
    val name: String? = null,
    @SerializedName("exercise_notes")
    val notes: String? = null,
    @SerializedName("post_image")
    val thumbnail: String? = null,
    @SerializedName("video_info")
    val videoInfo: VideoInfoResponse? = null
)
