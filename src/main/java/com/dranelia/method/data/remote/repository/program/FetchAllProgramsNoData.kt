/*
 * Emits an error state with -1 for both codes and a fixed message when the all-programs call
 * yields no data.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetAllProgramsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun fetchAllProgramsNoData(flowCollector: FlowCollector<ApiState<GetAllProgramsResponse>>) {
    flowCollector.emit(ApiState.error(-1, -1, "No data"))
}
