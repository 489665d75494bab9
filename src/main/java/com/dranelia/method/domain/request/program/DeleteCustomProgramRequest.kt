/*
 * Carries a nullable custom plan id, serialized as plan_id.
 */
package com.dranelia.method.domain.request.program

import com.google.gson.annotations.SerializedName

class DeleteCustomProgramRequest(
    @SerializedName("plan_id")
    val planId: Int?,
)
