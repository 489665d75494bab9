/*
 * Exercise sample parsed by Gson, where SerializedName maps the snake_case JSON keys, so
 * post_image fills thumbnail; every field defaults to null.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class ExerciseSampleData(
    @SerializedName("exercise_id")
    val exerciseId: String? = null,
    @SerializedName("exercise_name")
    val exerciseName: String? = null,
    @SerializedName("notes")
    val notes: String? = null,
    @SerializedName("post_image")
    val thumbnail: String? = null,
    @SerializedName("video_info")
    val videoInfo: VideoInfoSample? = null
)
