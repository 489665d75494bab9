/*
 * Emits into a workout flow an error state carrying only the fixed message "No data".
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiState<Workout>>.emitNoData() {
    emit(ApiState.Error(message = "No data"))
}
