/*
 * Carries one plan identifier, written by Gson under the JSON key plan_id.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class DeleteUserProgramRequest(
    @SerializedName("plan_id")
    val planId: String
) : BaseRequest()
