package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * The media attached to a topic, comment or reply ("attachments"): image URLs and videos.
 */
data class AttachmentData(
    @SerializedName("images")
    val images: ArrayList<String>? = null,

    @SerializedName("videos")
    val videos: ArrayList<VideoDetails>? = null,
)
