/*
 * Maps a recommended program's JSON into nullable fields, including cover images for several
 * aspect ratios and the free and rolling flags.
 */
package com.dranelia.method.data.remote.model.program

import com.google.gson.annotations.SerializedName

/**
 * Only isRolling defaults to null, so code building this by hand may leave it out.
 */
data class RecommendProgramResponse(
    @SerializedName("ID") val id: Int?,
    @SerializedName("post_content") val postContent: String?,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("cover3x2") val cover3x2: String?,
    @SerializedName("cover16x9") val cover16x9: String?,
    @SerializedName("cover1x1") val cover1x1: String?,
    @SerializedName("cover4x5") val cover4x5: String?,
    @SerializedName("free_program") val freeProgram: Boolean?,
    @SerializedName("is_rolling") val isRolling: Boolean? = null
)
