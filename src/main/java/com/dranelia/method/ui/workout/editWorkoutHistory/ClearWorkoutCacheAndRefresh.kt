/*
 * Finishes a successful resource update by clearing the "workout" cache folder and then publishing
 * a success state through the shared state reference.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal suspend fun clearWorkoutCacheAndRefresh(
    viewModel: EditWorkoutHistoryViewModel,
    collector: FlowCollector<UpdateWorkoutResourceUiData>,
    updateResourcesState: Ref.ObjectRef<UpdateWorkoutResourceUiData>
) {
    FileUtil.deleteCacheFolder(viewModel.appContext, "workout")
    // Storing the copy back in the reference lets later handlers build on this state, not an older
    // one.
    updateResourcesState.element = updateResourcesState.element.copy(
        isSubmitting = false,
        errorMessage = null,
        isSuccess = true
    )
    collector.emit(updateResourcesState.element)
}
