/*
 * Converts an ApiError into an error ApiState with toErrorApiState and emits it on the collector
 * it was built with, for ApiState<Unit> flows.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

/** Emits the [ApiError] as an error state. */
internal class RepeatWorkoutEmitError(
    private val collector: FlowCollector<ApiState<Unit>>,
) {
    suspend operator fun invoke(e: ApiError) {
        // emit suspends until the collector has taken the value.
        collector.emit(e.toErrorApiState())
    }
}
