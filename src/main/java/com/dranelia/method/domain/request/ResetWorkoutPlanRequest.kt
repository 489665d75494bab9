/*
 * Carries the one plan id, keyed plan_id in JSON, for resetting a workout plan.
 */
package com.dranelia.method.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class ResetWorkoutPlanRequest(
    @SerializedName("plan_id")
    val planId: String,
): BaseRequest()
