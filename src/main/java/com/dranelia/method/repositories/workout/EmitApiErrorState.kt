/*
 * Emits an ApiError into a workout flow as the error state that toErrorApiState builds from it,
 * adding nothing of its own.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiState<Workout>>.emitApiError(e: ApiError) {
    emit(e.toErrorApiState())
}
