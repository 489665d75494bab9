/*
 * Signals that a delete succeeded by emitting ApiState.Success holding Unit to the flow's
 * collector.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitDeleteSuccess(
    collector: FlowCollector<ApiState<Unit>>,
    response: BaseApiResponse<Unit>,
) {
    collector.emit(ApiState.Success(Unit))
}
