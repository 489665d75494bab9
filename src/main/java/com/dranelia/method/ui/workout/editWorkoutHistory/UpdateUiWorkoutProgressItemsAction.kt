/*
 * Rebuilds the progress media section from the workout's stored media. Each non-null entry takes a
 * fresh id from the view model's shared counter and becomes a UI item and possibly an upload item.
 * Both lists then replace the view model's current ones, unless the scope was cancelled in the
 * meantime.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUploadData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.ECWProgressUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.toUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.toUploadData

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

internal class UpdateUiWorkoutProgressItemsAction(
    private val workoutData: Workout,
    private val viewModel: EditWorkoutHistoryViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val tempUploadWorkoutProgressList: MutableList<CompletedWorkoutProgressUploadData> =
            mutableListOf()

        val updatedWorkoutProgressUiList = (workoutData.progressMediaList ?: emptyList())
            .filterNotNull()
            .mapNotNull { media ->
                val uiItem =
                    media.toUiData(itemId = viewModel.progressMediaItemId.incrementAndGet())
                // The upload item reuses the UI item's id, so the two lists stay matched.
                val uploadItem = media.toUploadData(itemId = uiItem?.itemId)
                uploadItem?.let { tempUploadWorkoutProgressList.add(it) }
                uiItem
            }
            .distinctBy { it.itemId }

        // This check comes after the mapping, so a cancelled scope leaves both the UI data and the
        // upload list unchanged.
        if (!scope.isActive) return

        viewModel._progressUiData.update {
            ECWProgressUiData(
                items = updatedWorkoutProgressUiList.toImmutableList(),
                scrollToIndex = -1
            )
        }

        // Clearing and then adding replaces the contents in place, and distinctBy keeps the first
        // item for each id.
        viewModel.uploadedMediaList.clear()
        viewModel.uploadedMediaList.addAll(
            tempUploadWorkoutProgressList.distinctBy { it.itemId }
        )
    }
}
