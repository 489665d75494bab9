/*
 * Passes a saved workout's ApiResponse unchanged to the flow's collector, wrapped in
 * ApiState.Success.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<ApiResponse>>.emitSaveWorkoutSuccess(
    response: ApiResponse
) {
    emit(ApiState.Success(response))
}
