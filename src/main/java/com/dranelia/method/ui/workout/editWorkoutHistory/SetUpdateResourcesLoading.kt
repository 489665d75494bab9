/*
 * Marks the shared update state as submitting and emits it. The existing error message and success
 * flag are kept, so an earlier error stays in the state until the error or success step overwrites
 * it.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal suspend fun setUpdateResourcesLoading(
    collector: FlowCollector<UpdateWorkoutResourceUiData>,
    updateResourcesState: Ref.ObjectRef<UpdateWorkoutResourceUiData>
) {
    updateResourcesState.element = updateResourcesState.element.copy(isSubmitting = true)
    collector.emit(updateResourcesState.element)
}
