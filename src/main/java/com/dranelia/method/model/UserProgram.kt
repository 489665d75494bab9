/*
 * Holds one user program entry as Gson maps it from snake_case JSON keys. planId is the only field
 * declared non-nullable.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, it gets equals, hashCode and copy generated over all eight fields.
 */
data class UserProgram(
    @SerializedName("plan_id")
    val planId: String,

    @SerializedName("cover")
    val cover: String?,

    @SerializedName("program_name")
    val programName: String?,

    @SerializedName("phase_name")
    val phaseName: String?,

    @SerializedName("is_active")
    val isActive: Boolean?,

    @SerializedName("completion_percentage")
    val completionPercentage: String?,

    @SerializedName("web_link")
    val webLink: String?,

    @SerializedName("is_custom_program")
    val isCustomProgram: Boolean?
)
