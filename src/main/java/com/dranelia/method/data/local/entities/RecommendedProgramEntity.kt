/*
 * Stores a recommended program for local use and exposes it through IProgramType, turning its
 * nullable flags into plain booleans.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class RecommendedProgramEntity(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("post_content")
    val postContent: String?,
    @SerializedName("plan_name")
    val planName: String?,
    @SerializedName("cover")
    val cover: String?,
    @SerializedName("cover3x2")
    val cover3x2: String?,
    @SerializedName("cover16x9")
    val cover16x9: String?,
    @SerializedName("cover1x1")
    val cover1x1: String?,
    @SerializedName("cover4x5")
    val cover4x5: String?,
    @SerializedName("free_program")
    val freeProgram: Boolean?,
    @SerializedName("is_rolling")
    val isRolling: Boolean? = null
) : IProgramType {
    /**
     * A recommended program carries exactly one id, so the set holds only that value.
     */
    override fun getSetIds() = setOf(id)

    /**
     * Null and false both give false, since only an explicit true passes the comparison.
     */
    override fun isFree(): Boolean = freeProgram == true

    override fun isRollingProgram(): Boolean = isRolling == true

    override fun isCustom(): Boolean = false
}
