/*
 * Forwards an API failure and its collector to the supplied onFailed handler. It changes no state
 * and emits nothing itself, so what reaches the UI depends entirely on that handler.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun notifyUpdateResourcesFailed(
    onFailed: suspend (
        collector: FlowCollector<UpdateWorkoutResourceUiData>,
        failure: ApiState.Error
    ) -> Unit,
    collector: FlowCollector<UpdateWorkoutResourceUiData>,
    failure: ApiState.Error
) {
    onFailed(collector, failure)
}
