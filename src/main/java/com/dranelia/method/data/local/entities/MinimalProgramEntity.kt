/*
 * Maps a Gson program payload and answers IProgramType queries from its fields: whether it is free
 * comes from isFreeProgram, custom and rolling come from categoryIds, and set ids come from
 * programId.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class MinimalProgramEntity(
    @field:SerializedName("programId")
    val programId: String,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("content")
    val content: String? = null,
    @field:SerializedName("cover4x5")
    var cover4x5: String? = null,
    @field:SerializedName("cover16x9")
    var cover16x9: String? = null,
    @field:SerializedName("cover1x1")
    var cover1x1: String? = null,
    @field:SerializedName("categoryIds")
    val categoryIds: List<String>? = null,
    @field:SerializedName("isFreeProgram")
    val isFreeProgram: Boolean? = null
): IProgramType {
    /**
     * A null flag counts as not free.
     */
    override fun isFree(): Boolean = isFreeProgram == true
    override fun isCustom(): Boolean = isCustomProgram()
    /**
     * True only if categoryIds holds exactly "600"; a null list gives false.
     */
    override fun isRollingProgram(): Boolean =
        categoryIds?.firstOrNull { it == "600" } != null
    /**
     * Parses programId as an Int: "42" gives {42}, while "abc" or an overflowing id gives an empty
     * set.
     */
    override fun getSetIds(): Set<Int> {
        val setIds: Int? = programId.toIntOrNull()
        return if (setIds != null) {
            setOf(setIds)
        } else {
            emptySet()
        }
    }

    private fun isCustomProgram(): Boolean {
        categoryIds?.let {
            val id = it.firstOrNull { it == "246" }
            return id != null
        }
        return false
    }
}
