/*
 * Emits a successful all-programs response to the given flow collector, wrapped in
 * ApiState.success.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetAllProgramsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun fetchAllProgramsSuccess(
    flowCollector: FlowCollector<ApiState<GetAllProgramsResponse>>,
    response: GetAllProgramsResponse
) {
    // The whole response object is passed on as it is, with nothing unwrapped here.
    flowCollector.emit(ApiState.success(response))
}
