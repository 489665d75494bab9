/*
 * Gson-mapped program payload whose samples are grouped by week; the JSON key workouts_sample
 * fills the property named weeks.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class ProgramWeekDataV2(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("overview")
    val overview: String? = null,
    @SerializedName("notes")
    val notes: String? = null,
    @SerializedName("workouts_sample")
    val weeks: List<ProgramWeekSample>? = null
)
