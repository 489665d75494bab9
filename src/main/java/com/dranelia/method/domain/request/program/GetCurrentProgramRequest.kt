/*
 * Holds one trial flag serialized as is_trial; the flag is a String, not a Boolean.
 */
package com.dranelia.method.domain.request.program

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class GetCurrentProgramRequest(
    @SerializedName("is_trial")
    val isTrial: String,
) : BaseRequest()
