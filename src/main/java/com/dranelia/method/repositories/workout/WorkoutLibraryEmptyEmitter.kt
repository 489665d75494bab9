/*
 * Emits one error state with the fixed message "No data" into a workout library flow collector.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.WorkoutLibraryResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<WorkoutLibraryResponse>>.emitWorkoutLibraryEmpty() {
    emit(ApiState.error(message = "No data"))
}
