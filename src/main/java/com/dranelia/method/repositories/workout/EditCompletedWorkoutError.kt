/*
 * Turns an ApiError from the edit-completed-workout call into an error ApiState and emits it on
 * the collector.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiState<Unit>>.emitEditCompletedWorkoutError(e: ApiError) {
    emit(
        e.toErrorApiState()
    )
}
