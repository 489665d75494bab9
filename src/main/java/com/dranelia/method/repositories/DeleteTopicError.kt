/*
 * Turns a failed topic deletion's ApiError into an error ApiState and emits it to the collecting
 * flow.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitDeleteTopicError(e: ApiError) {
    emit(e.toErrorApiState())
}
