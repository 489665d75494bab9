/*
 * Emits a success state carrying the edit-workout response's data on a stream typed
 * WorkoutResponse?, so a null payload can pass through.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.WorkoutResponse
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiState<WorkoutResponse?>>.emitEditWorkoutSuccess(
    response: BaseApiResponse<WorkoutResponse>,
) {
    emit(ApiState.Success(response.data))
}
