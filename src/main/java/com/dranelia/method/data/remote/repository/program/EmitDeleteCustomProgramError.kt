/*
 * Emits an ApiState.Error onto the collector, built from the fields of the given ApiError.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import kotlin.Unit
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitDeleteCustomProgramError(
    e: ApiError
) {
    // A null errCode becomes -1 and a null message becomes an empty string.
    emit(ApiState.Error(e.code, e.errCode ?: -1, e.message ?: ""))
}
