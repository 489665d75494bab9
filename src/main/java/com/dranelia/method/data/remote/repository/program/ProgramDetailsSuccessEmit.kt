/*
 * Wraps a program details response in ApiState.Success and emits it to the same collector type as
 * the two error emitters.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetProgramDetailsResponse>>.emitProgramDetailsSuccess(
    data: GetProgramDetailsResponse
) {
    emit(ApiState.Success(data))
}
