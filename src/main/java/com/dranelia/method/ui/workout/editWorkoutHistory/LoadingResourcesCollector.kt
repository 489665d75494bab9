/*
 * Marks the shared Ref state as submitting and emits it.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class LoadingResourcesCollector(private val updateResourcesState: Ref.ObjectRef<UpdateWorkoutResourceUiData>):
    suspend (FlowCollector<UpdateWorkoutResourceUiData>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<UpdateWorkoutResourceUiData>) {
        // copy keeps every other field, so an earlier error message or upload list stays until a
        // later collector replaces it.
        updateResourcesState.element =
            updateResourcesState.element.copy(isSubmitting = true)
        collector.emit(updateResourcesState.element)
    }
}
