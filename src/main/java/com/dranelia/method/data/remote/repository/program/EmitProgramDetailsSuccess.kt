/*
 * Wraps a program-details response in ApiState.Success and emits it, the success counterpart of
 * the error and no-data emitters.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetProgramDetailsResponse>>.emitProgramDetailsSuccess(
    response: GetProgramDetailsResponse
) {
    emit(ApiState.Success(response))
}
