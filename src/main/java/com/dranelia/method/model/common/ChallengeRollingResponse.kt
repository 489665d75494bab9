/*
 * Names the rolling program nested in ChallengeEventResponse; absent JSON keys leave its fields
 * null.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class ChallengeRollingResponse(
    @SerializedName("program_name")
    val programName: String?,
    @SerializedName("program_id")
    val programId: String?
)
