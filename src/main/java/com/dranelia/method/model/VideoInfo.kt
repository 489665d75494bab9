/*
 * Holds one video's record parsed from JSON; every property is nullable and defaults to null, so
 * absent keys stay null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
 data class VideoInfo(
    @SerializedName("cover")
     val cover: ArrayList<String>? = null,
    @SerializedName("is_watch_later")
     var isWatchLater: Int? = null,
    @SerializedName("is_watched")
     var isWatched: Int? = null,
    @SerializedName("is_watching")
     val isWatching: String? = null,
    @SerializedName("time_formatted")
     val timeFormatted: String? = null,
    @SerializedName("time_sec")
     val timeSec: String? = null,
    @SerializedName("url")
     val url: String? = null,
    @SerializedName("video_id")
     val videoId: String? = null,
    @SerializedName("postImage")
     val thumbnail: String? = null,
 )
