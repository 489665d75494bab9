/*
 * A video's id and url as Gson parses them; both may be null.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

data class VideoInfoResponse(

    @SerializedName("video_id")
    val id: String?,

    @SerializedName("url")
    val url: String?,
)
