/*
 * Runs when the resource update finishes: it deletes the "workout" cache folder, marks the shared
 * Ref state as successful with no error and submission ended, then emits it.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class FinishResourcesCollector(private val viewModel: EditWorkoutHistoryViewModel, private val updateResourcesState: Ref.ObjectRef<UpdateWorkoutResourceUiData>):
    suspend (FlowCollector<UpdateWorkoutResourceUiData>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<UpdateWorkoutResourceUiData>) {
        // The cache deletion runs before the success state is built, so observers see success only
        // after this call returns.
        FileUtil.deleteCacheFolder(
            viewModel.appContext,
            "workout"
        )
        updateResourcesState.element =
            updateResourcesState.element.copy(isSubmitting = false, errorMessage = null, isSuccess = true)
        collector.emit(updateResourcesState.element)
    }
}
