/*
 * Carries the identifier of the plan to reset, sent under the key plan_id.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class ResetWorkoutPlanRequest(
    @SerializedName("plan_id")
    val planId: String,
) : BaseRequest()
