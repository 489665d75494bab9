/*
 * Gson maps snake_case coach keys here; coach_description fills about, and name and image may be
 * null.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class ProgramCoachData(
    @SerializedName("coach_id") val coachId: String,
    @SerializedName("coach_name") val coachName: String?,
    @SerializedName("coach_image") val coachImage: String?,
    @SerializedName("coach_description") val about: String
)
