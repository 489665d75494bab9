/*
 * Carries an announcement decoded by Gson from the annotated JSON keys; every field is nullable,
 * so a missing key leaves null.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class AnnouncementResponse(
    @SerializedName("program_id")
    val programId: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("highlight")
    val highlight: String?,
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("end_date")
    val endDate: String?
)
