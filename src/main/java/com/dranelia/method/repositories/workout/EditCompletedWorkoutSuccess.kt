/*
 * Emits ApiState.Success(Unit) after a successful edit-completed-workout call, so observers get a
 * completion signal with no payload.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiState<Unit>>.emitEditCompletedWorkoutSuccess(
    response: BaseApiResponse<Unit>,
) {
    emit(ApiState.Success(Unit))
}
