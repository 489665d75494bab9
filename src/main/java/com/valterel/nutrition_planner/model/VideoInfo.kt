/*
 * Gson maps a video's JSON object onto these fields, and every field is nullable.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The watch flags mix types: isWatchLater and isWatched are Int, while isWatching is a String, and
 * timeSec is a String rather than a number.
 */
data class VideoInfo(
    @SerializedName("cover")
    val cover: ArrayList<String>?,
    @SerializedName("is_watch_later")
    val isWatchLater: Int?,
    @SerializedName("is_watched")
    val isWatched: Int?,
    @SerializedName("is_watching")
    val isWatching: String?,
    @SerializedName("time_formatted")
    val timeFormatted: String?,
    @SerializedName("time_sec")
    val timeSec: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("video_id")
    val videoId: String?
)
