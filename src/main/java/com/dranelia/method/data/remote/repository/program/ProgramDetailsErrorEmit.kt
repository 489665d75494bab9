/*
 * Emits an ApiError to the flow's collector as an ApiState.Error.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetProgramDetailsResponse>>.emitProgramDetailsError(
    data: ApiError
) {
    emit(
        ApiState.Error(
            data.code,
            data.errCode ?: -1,
            data.message.orEmpty()
        )
    )
}
