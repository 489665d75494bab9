/*
 * Reports a completed switch-count increment to a collector of ApiState<Unit> by emitting one
 * ApiState.Success that carries Unit.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitIncrementSwitchExerciseCountSuccess(
    response: BaseApiResponse<Unit>
) {
    // No data to return, just signal success
    emit(ApiState.Success(Unit))
}
