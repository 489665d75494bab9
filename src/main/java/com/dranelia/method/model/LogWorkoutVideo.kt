/*
 * Holds one workout log video's stream and MP4 links, thumbnail and id, each optional and
 * defaulting to null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson maps the snake_case JSON keys through SerializedName, but kotlinx serialization ignores
 * those annotations and uses the property names.
 */
@Serializable
data class LogWorkoutVideo(
    @SerializedName("video_url")
    val videoUrl: String? = null,
    @SerializedName("video_url_mp4")
    val mp4Url: String? = null,
    @SerializedName("video_image")
    val videoThumbnail: String? = null,
    @SerializedName("video_id")
    val videoId: String? = null
)
