/*
 * Emits a fixed error state with both codes -1 and the message "No data" on a program-details
 * flow.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetProgramDetailsResponse?>>.emitProgramDetailsNoData() {
    emit(ApiState.Error(-1, -1, "No data"))
}
