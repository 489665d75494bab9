/*
 * Converts an ApiError into an ApiState.Error and emits it on a program-details flow, passing the
 * code through unchanged.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetProgramDetailsResponse>>.emitProgramDetailsError(
    e: ApiError
) {
    // A null errCode becomes -1 and a null message becomes an empty string, so ApiState.Error gets
    // no nulls.
    emit(
        ApiState.Error(
            e.code,
            e.errCode ?: -1,
            e.message ?: ""
        )
    )
}
