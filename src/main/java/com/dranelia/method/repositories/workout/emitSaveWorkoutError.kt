/*
 * Turns a failed workout save into an ApiState.Error and emits it to the flow's collector.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<ApiResponse>>.emitSaveWorkoutError(e: ApiError) {
    // A null errCode becomes -1 and a null message becomes empty text.
    emit(ApiState.Error(e.code, e.errCode ?: -1, e.message ?: ""))
}
