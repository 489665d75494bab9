/*
 * Emits an exercise history API response into the flow as a success ApiState.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.ExerciseHistoryResponse

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<ExerciseHistoryResponse>>>.emitExerciseHistory(
    response: BaseApiResponse<List<ExerciseHistoryResponse>>
) {
    // Null data becomes an empty list, so this path never emits a failure state.
    val responseData = response.responseData ?: emptyList()
    emit(ApiState.success(responseData))
}
