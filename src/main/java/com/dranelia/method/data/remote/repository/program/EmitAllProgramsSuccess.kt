/*
 * Wraps a finished all-programs response in a success state and emits it onto the collecting flow,
 * unchanged.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetAllProgramsResponse

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<GetAllProgramsResponse>>.emitAllProgramsSuccess(
    response: GetAllProgramsResponse
) {
    emit(ApiState.success(response))
}
