/*
 * Ends a failed submission by clearing the submitting flag, storing the failure's message in the
 * shared state and emitting the updated snapshot.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal suspend fun setUpdateResourcesError(
    collector: FlowCollector<UpdateWorkoutResourceUiData>,
    updateResourcesState: Ref.ObjectRef<UpdateWorkoutResourceUiData>,
    failure: ApiState.Error
) {
    // isSuccess is left as it was, so a state already marked successful keeps that flag alongside
    // the error.
    updateResourcesState.element = updateResourcesState.element.copy(
        isSubmitting = false,
        errorMessage = failure.message
    )
    collector.emit(updateResourcesState.element)
}
