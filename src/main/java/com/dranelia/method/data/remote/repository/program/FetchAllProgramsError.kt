/*
 * Emits an ApiError as an error state on the all-programs flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetAllProgramsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun fetchAllProgramsError(
    flowCollector: FlowCollector<ApiState<GetAllProgramsResponse>>,
    e: ApiError
) {
    // A null errCode falls back to -1 and a null message to an empty string.
    flowCollector.emit(ApiState.error(e.code, e.errCode ?: -1, e.message ?: ""))
}
