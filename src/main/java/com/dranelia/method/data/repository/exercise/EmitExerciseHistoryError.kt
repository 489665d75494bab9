/*
 * Turns an ApiError into an error ApiState and emits it to the exercise history flow collector.
 */
package com.dranelia.method.data.repository.exercise

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.response.ExerciseHistoryResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<ExerciseHistoryResponse>>.emitExerciseHistoryError(
    e: ApiError
) {
    // A null errCode becomes -1, and a null message becomes an empty string.
    emit(
        ApiState.error(
            e.code,
            e.errCode ?: -1,
            e.message.orEmpty()
        )
    )
}
