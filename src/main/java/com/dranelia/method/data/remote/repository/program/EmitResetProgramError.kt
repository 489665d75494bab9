/*
 * Turns an ApiError into one ApiState.Error emitted to a Unit-typed flow collector.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps an API error into an error state.
 */
private suspend fun FlowCollector<ApiState<Unit>>.emitResetProgramError(
    e: ApiError
) {
    // The error code passes through unchanged; a null errCode becomes -1.
    emit(
        ApiState.Error(
            e.code,
            e.errCode ?: -1,
            e.message ?: ""
        )
    )
}
