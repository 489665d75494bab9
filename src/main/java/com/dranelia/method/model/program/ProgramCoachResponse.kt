/*
 * Describes a program's coach, reading the JSON keys coach_name, coach_image and coach_about into
 * name, avatar and about.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

data class ProgramCoachResponse(
    @SerializedName("coach_id")
    val coachId: String?,
    @SerializedName("coach_name")
    val name: String?,
    @SerializedName("coach_image")
    val avatar: String?,
    @SerializedName("coach_about")
    val about: String?
)
