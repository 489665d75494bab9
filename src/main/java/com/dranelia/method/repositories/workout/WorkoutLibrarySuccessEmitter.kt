/*
 * Wraps a workout library response in a success state and emits it downstream through the
 * collector.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.WorkoutLibraryResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<WorkoutLibraryResponse>>.emitWorkoutLibrarySuccess(
    response: WorkoutLibraryResponse
) {
    emit(ApiState.success(response))
}
