/*
 * Emits a fixed "No data" error state onto an all-programs result flow, with code and error code
 * both set to -1.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetAllProgramsResponse

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<GetAllProgramsResponse>>.emitAllProgramsNoData() {
    emit(ApiState.error(-1, -1, "No data"))
}
