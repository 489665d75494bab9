/*
 * Coach details read by Gson; the JSON key coach_description is stored in the field about.
 */
package com.dranelia.method.data.entities

import com.google.gson.annotations.SerializedName

data class ProgramCoachData(
    @SerializedName("coach_id") val coachId: String,
    @SerializedName("coach_name") val coachName: String?,
    @SerializedName("coach_image") val coachImage: String?,
    @SerializedName("coach_description") val about: String,
)
