/*
 * Describes one exercise within a program workout, read by Gson from JSON keys such as
 * exercise_id, post_image and video_info.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

/**
 * A Kotlin caller must pass only exerciseId, since every other field defaults to null.
 */
data class OwnProgramExerciseSample(
    @SerializedName("exercise_id")
    val exerciseId: String?,
    @SerializedName("exercise_name")
    val exerciseName: String? = null,
    @SerializedName("exercise_notes")
    val notes: String? = null,
    @SerializedName("post_image")
    val thumbnail: String? = null,
    @SerializedName("video_info")
    val videoInfo: VideoInfoResponse? = null
)
