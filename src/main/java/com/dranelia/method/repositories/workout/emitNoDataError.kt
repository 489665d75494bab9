/*
 * Emits a fixed "No data" ApiState.Error into a workout flow when there is no workout to report.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Workout>>.emitNoDataError() {
    emit(
        ApiState.Error(message = "No data")
    )
}
