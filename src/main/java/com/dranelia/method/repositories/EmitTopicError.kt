/*
 * Converts an ApiError with toErrorApiState and emits that error state to the Unit-typed flow
 * collector.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitTopicError(
    e: ApiError
) {
    emit(e.toErrorApiState()) // Emit error state
}
