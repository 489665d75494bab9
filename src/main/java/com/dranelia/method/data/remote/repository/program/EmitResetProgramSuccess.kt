package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a success state once the reset call has returned a response.
 */
private suspend fun FlowCollector<ApiState<Unit>>.emitResetProgramSuccess(
    response: BaseApiResponse<Unit>
) {
    // Only Unit is emitted; nothing from the response body is read.
    emit(ApiState.Success(Unit))
}
