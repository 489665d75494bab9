/*
 * Wraps a flow collector so that an ApiError can be emitted as the ApiState from toErrorApiState;
 * emit suspends until the collector accepts it.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal class EmitErrorState(
    private val collector: FlowCollector<ApiState<Unit>>
) {
    suspend fun emit(e: ApiError) {
        collector.emit(e.toErrorApiState())
    }
}
