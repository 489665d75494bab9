/*
 * Emits a fixed ApiState.Error to the collector, using -1 for both codes and the message "No
 * data", with no input taken from any response.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetProgramDetailsResponse>>.emitProgramDetailsNoData() {
    emit(
        ApiState.Error(
            -1,
            -1,
            "No data"
        )
    )
}
