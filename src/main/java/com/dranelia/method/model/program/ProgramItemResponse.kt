/*
 * Holds one program as Gson parses it from JSON. Each property is filled from the snake_case key
 * named in its @SerializedName annotation. Every property is nullable, so a missing key leaves
 * null.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

/**
 * Categories and coaches arrive as nested lists of their own response types. The four cover
 * properties are separate strings keyed by aspect ratio, such as cover16x9.
 */
data class ProgramItemResponse(

    @SerializedName("program_id")
    val id: Int?,

    @SerializedName("post_author")
    val authorId: Int?,

    @SerializedName("post_title")
    val name: String?,

    @SerializedName("post_content")
    val content: String?,

    @SerializedName("category_ids")
    val categoryIds: List<ProgramCategoryRelationResponse>?,

    @SerializedName("cover1x1")
    val cover1x1: String?,

    @SerializedName("cover3x2")
    val cover3x2: String?,

    @SerializedName("cover4x5")
    val cover4x5: String?,

    @SerializedName("cover16x9")
    val cover16x9: String?,

    @SerializedName("experience_level")
    val experienceLevel: String?,

    @SerializedName("equipment_needed")
    val equipmentNeeded: String?,

    @SerializedName("number_of_weeks")
    val numberOfWeeks: Int?,

    @SerializedName("phases")
    val phases: Int?,

    @SerializedName("is_free")
    val isFree: Boolean?,

    @SerializedName("is_owner")
    val isOwner: Boolean?,

    @SerializedName("coaches")
    val coaches: List<ProgramCoachResponse>?,

    @SerializedName("how_this_program_works")
    val howThisProgramWorks: String? = null,

)
