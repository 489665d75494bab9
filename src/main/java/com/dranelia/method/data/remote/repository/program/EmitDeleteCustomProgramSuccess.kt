/*
 * Emits ApiState.Success carrying Unit onto the collector, because the delete response body is
 * typed as Unit and has no payload to pass on.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlin.Unit
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitDeleteCustomProgramSuccess(
    response: BaseApiResponse<Unit>
) {
    emit(ApiState.Success(Unit))
}
