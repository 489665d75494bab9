/*
 * Gson maps the coach_id, coach_name, coach_about and coach_image JSON fields into these nullable,
 * read-only coach properties.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class Coach(
    @SerializedName("coach_id") val coachId: String?,
    @SerializedName("coach_name") val coachName: String?,
    @SerializedName("coach_about") val coachAbout: String?,
    @SerializedName("coach_image") val coachImage: String?
)
