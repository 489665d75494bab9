/*
 * Sends the trial flag as a non-null string under the is_trial key.
 */
package com.dranelia.method.data.remote.model.program

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class GetCurrentProgramRequest(
    @SerializedName("is_trial") val isTrial: String
) : BaseRequest()
