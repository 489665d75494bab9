/*
 * Holds one program entry as Gson parses it from JSON, with each property tied to its wire key by
 * @SerializedName, so renaming a property keeps its key; titles and bodies come from post_title
 * and post_content, and covers come in four aspect-ratio variants.
 */
package com.dranelia.method.model.home

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null rather than failing the
 * parse.
 */
data class PreloadProgramItemResponse(
    @SerializedName("program_id")
    val programId: String?,

    @SerializedName("post_title")
    val name: String?,

    @SerializedName("post_content")
    val content: String?,

    @SerializedName("experience_level")
    val experienceLevel: String?,

    @SerializedName("equipment_needed")
    val equipmentNeeded: String?,

    @SerializedName("cover16x9")
    val cover16x9: String?,

    @SerializedName("cover3x2")
    val cover3x2: String?,

    @SerializedName("cover1x1")
    val cover1x1: String?,

    @SerializedName("cover4x5")
    val cover4x5: String?,

    @SerializedName("is_free")
    val isFree: Boolean?,

    @SerializedName("phases")
    val phases: Int?,

    @SerializedName("number_of_weeks")
    val numberOfWeeks: Int?,

    @SerializedName("category_ids")
    val categories: List<FeaturedProgramCategoryResponse>?,

    @SerializedName("coaches")
    val coaches: List<PreloadCoachResponse>?
)
