/*
 * Carries a nullable plan id, which Gson writes under the key plan_id.
 */
package com.dranelia.method.domain.request.program

import com.google.gson.annotations.SerializedName

class GetWeekDataProgramRequest(
    @SerializedName("plan_id")
    val planId: Int?,
)
