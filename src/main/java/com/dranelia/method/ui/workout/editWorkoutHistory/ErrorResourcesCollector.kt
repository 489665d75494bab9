/*
 * Turns an ApiState.Error into UI state by ending submission, storing the error message in the
 * shared Ref state, and emitting that state.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ErrorResourcesCollector(private val updateResourcesState: Ref.ObjectRef<UpdateWorkoutResourceUiData>): suspend (FlowCollector<UpdateWorkoutResourceUiData>, ApiState.Error) -> Unit {
    override suspend fun invoke(collector: FlowCollector<UpdateWorkoutResourceUiData>, it: ApiState.Error) {
        // Writing back through the Ref lets collectors sharing it build on this error state.
        updateResourcesState.element =
            updateResourcesState.element.copy(isSubmitting = false, errorMessage = it.message)
        collector.emit(updateResourcesState.element)
    }
}
