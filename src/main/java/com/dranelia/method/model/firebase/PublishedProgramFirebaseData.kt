/*
 * Gson-parsed pair of program and phase ids, both nullable strings.
 */
package com.dranelia.method.model.firebase

import com.google.gson.annotations.SerializedName

data class PublishedProgramFirebaseData(
    @SerializedName("program_id") val programId: String?,
    @SerializedName("phase_id") val phaseId: String?,
)
