/*
 * Wraps a program-details response in ApiState.Success and emits it to the flow's collector.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * The parameter is non-null, although the flow's element type allows null.
 */
internal suspend fun FlowCollector<ApiState<GetProgramDetailsResponse?>>.emitProgramDetailsSuccess(response: GetProgramDetailsResponse) {
    emit(ApiState.Success(response))
}
