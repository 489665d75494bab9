/*
 * Request naming one program by its numeric plan_id, plus an is_by_program flag that defaults to
 * true.
 */
package com.dranelia.method.model.program

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class GetProgramDetailsRequest(
    @SerializedName("plan_id")
    val programId: Int,
    @SerializedName("is_by_program")
    val isFromByProgramScreen: Boolean = true,
) : BaseRequest()
