/*
 * Gson model of a coach; the JSON keys differ from the property names, so coach_image fills
 * coachAvatar.
 */
package com.dranelia.method.model.home

import com.google.gson.annotations.SerializedName

data class PreloadCoachResponse (
    @SerializedName(value = "coach_id")
    val coachId: String?,
    @SerializedName(value = "coach_name")
    val coachName: String?,
    @SerializedName(value = "coach_image")
    val coachAvatar: String?,
    @SerializedName(value = "coach_about")
    val coachAbout: String?,
)
