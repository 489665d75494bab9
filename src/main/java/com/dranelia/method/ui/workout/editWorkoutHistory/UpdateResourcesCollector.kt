/*
 * Turns a flow of ApiState values into UI resource updates. Each emitted value is routed to the
 * loading, failure or success callback, and that callback is handed the downstream collector to
 * emit into.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateResourcesCollector<T>(
    private val onLoading: suspend (FlowCollector<UpdateWorkoutResourceUiData>) -> Unit,
    private val collector: FlowCollector<UpdateWorkoutResourceUiData>,
    private val onFailed: suspend (
        collector: FlowCollector<UpdateWorkoutResourceUiData>,
        failure: ApiState.Error
    ) -> Unit,
    private val onSuccess: suspend (FlowCollector<UpdateWorkoutResourceUiData>) -> Unit
) : FlowCollector<ApiState<T>> {
    /**
     * The Success payload is dropped: onSuccess receives only the collector, so any result data
     * must come from outside this class.
     */
    override suspend fun emit(value: ApiState<T>) = when (value) {
        is ApiState.Loading -> onLoading(collector)
        is ApiState.Error -> onFailed(collector, value)
        is ApiState.Success -> onSuccess(collector)
    }
}
