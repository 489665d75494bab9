/*
 * Sends program, phase and goal ids; program and phase may be null, but goal is required.
 */
package com.dranelia.method.api.request

import com.google.gson.annotations.SerializedName

data class UpdateCurrentProgramRequest(
    @SerializedName("program_id")
    val programId: String?,
    @SerializedName("phase_id")
    val phaseId: String?,
    @SerializedName("goal_id")
    val goalId: String
)
