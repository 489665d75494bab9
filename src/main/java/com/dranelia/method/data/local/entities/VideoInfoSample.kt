/*
 * Holds a video id with an optional url, mapped from JSON by Gson.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class VideoInfoSample(
    @SerializedName("video_id") val videoId: String,
    @SerializedName("url") val url: String? = null,
)
