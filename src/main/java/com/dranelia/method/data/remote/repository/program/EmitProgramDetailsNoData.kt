/*
 * Emits a fixed error state on a program-details flow for the case where a call returns nothing.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetProgramDetailsResponse>>.emitProgramDetailsNoData() {
    // Both codes are -1, the same fallback emitProgramDetailsError uses for a missing errCode.
    emit(ApiState.Error(-1, -1, "No data"))
}
