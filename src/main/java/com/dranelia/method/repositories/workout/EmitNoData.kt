/*
 * Emits a single error state with a fixed "No data" message into the workout flow.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<Workout>>.emitNoData() {
    emit(ApiState.Error(message = "No data"))
}
