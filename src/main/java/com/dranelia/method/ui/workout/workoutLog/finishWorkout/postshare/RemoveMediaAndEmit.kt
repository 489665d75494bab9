package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import com.dranelia.method.common.dataHelper.extensions.removeItem
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Helper function to remove item from list and emit success result.
 * Handles the actual deletion logic.
 */
internal suspend fun removeMediaAndEmit(
    collector: FlowCollector<Boolean>,
    data: CompletedWorkoutProgressUiData,
    viewModel: PostShareViewModel
) {
    // The counter is raised before each match test, and find stops at the first match, so the
    // index is that item's position.
    var itemIndex = -1

    // Find the item we want to remove
    viewModel.uploadedMediaList.find { item ->
        itemIndex++
        item.itemId == data.itemId
    }?.run {
        when {
            // Local-only items are dropped outright; remote items stay in the list, flagged as
            // deleted.
            isNotOnRemote() -> viewModel.uploadedMediaList.removeAt(itemIndex)
            else -> isDeleted = true
        }
    }

    // This runs and true is emitted even when no uploaded item matched.
    viewModel._progressPicsUiData.update { currentItems ->
        currentItems.toMutableList().removeItem(data)
    }
    collector.emit(true)
}
