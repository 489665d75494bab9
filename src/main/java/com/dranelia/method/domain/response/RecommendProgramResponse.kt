/*
 * A recommended program mapped from JSON, with several cover image variants, exposed through
 * IProgramType as a single-id, never-owned program.
 */
package com.dranelia.method.domain.response

import com.dranelia.method.data.entities.IProgramType
import com.google.gson.annotations.SerializedName

data class RecommendProgramResponse(
    @SerializedName("ID")
    val id: Int?,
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
    val freeProgram: Boolean?
) :
    IProgramType {
    /**
     * A missing id yields the set {-1}, not an empty set, so the result always has one element.
     */
    override fun getSetIds(): Set<Int> {
        return setOf(id ?: -1)
    }

    /**
     * A null free_program counts as not free.
     */
    override fun isFree(): Boolean {
        return freeProgram == true
    }

    /**
     * Always false, whatever the JSON holds.
     */
    override fun isOwned(): Boolean {
        return false
    }

}
