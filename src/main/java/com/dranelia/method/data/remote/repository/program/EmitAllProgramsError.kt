/*
 * Emits an ApiError as an error state onto a flow of all-programs results.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetAllProgramsResponse

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<GetAllProgramsResponse>>.emitAllProgramsError(e: ApiError) {
    // A null errCode falls back to -1 and a null message to an empty string.
    emit(ApiState.error(e.code, e.errCode ?: -1, e.message ?: ""))
}
