/*
 * Wraps a failed edit-workout ApiError into an error ApiState on the stream typed
 * WorkoutResponse?.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.WorkoutResponse
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiState<WorkoutResponse?>>.emitEditWorkoutError(e: ApiError) {
    // A null errCode is sent as -1 and a null message as an empty string.
    emit(
        ApiState.error(
            e.code,
            e.errCode ?: -1,
            e.message ?: ""
        )
    )
}
