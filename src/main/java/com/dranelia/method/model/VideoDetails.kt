/*
 * Carries one video's details as Gson maps them from JSON. All five fields are mutable and
 * nullable, so they can be set or changed after parsing.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class VideoDetails(
    @SerializedName("video_url")
    var videoUrl: String?,

    @SerializedName("video_image")
    var videoImage: String?,

    @SerializedName("video_time")
    var videoTime: Int?,

    @SerializedName("formatted_time")
    var formattedTime: String?,

    @SerializedName("video_id")
    var videoId: String?
)
