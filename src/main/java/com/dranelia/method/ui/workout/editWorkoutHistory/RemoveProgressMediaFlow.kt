/*
 * Removes one progress media item, matched by itemId, from the upload list and from the visible UI
 * list, then emits true. The upload entry is handled first. Whether it is local or already remote
 * decides whether it disappears or stays, flagged for deletion.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RemoveProgressMediaFlow(
    private val viewModel: EditWorkoutHistoryViewModel,
    private val data: CompletedWorkoutProgressUiData,
) {
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        // media not yet uploaded is dropped, uploaded media is only marked as deleted
        val iterator = viewModel.uploadedMediaList.iterator()
        while (iterator.hasNext()) {
            val media = iterator.next()
            if (media.itemId != data.itemId) {
                continue
            }
            if (media.isNotOnRemote) {
                iterator.remove()
            } else {
                media.isDeleted = true
            }
            // Only the first upload entry carrying this id is changed.
            break
        }
        val updatedItems = mutableListOf<CompletedWorkoutProgressUiData>()
        viewModel._progressUiData.update { progressUiData ->
            progressUiData.items.forEach { item ->
                if (item.itemId != data.itemId) {
                    updatedItems.add(item)
                }
            }
            progressUiData.copy(
                items = updatedItems.toImmutableList()
            )
        }
        collector.emit(true)
    }
}
