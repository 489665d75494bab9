/*
 * Converts an ApiError into an error ApiState and sends it to the collector of a delete flow.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitDeleteError(
    collector: FlowCollector<ApiState<Unit>>,
    e: ApiError,
) {
    // emit suspends until the collector has taken the value.
    collector.emit(e.toErrorApiState())
}
