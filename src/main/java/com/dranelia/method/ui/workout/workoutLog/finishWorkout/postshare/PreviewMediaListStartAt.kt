package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import com.dranelia.method.common.compose.dialog.PreviewItemType
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareDialogState

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update

/**
 * Opens the preview dialog starting from a specific media item.
 *
 * @param uiItems List of UI items to preview
 * @param itemClicked The item that was clicked by the user
 * @param viewModel The PostShareViewModel to update dialog state
 */
internal fun previewMediaListStartAt(
    uiItems: List<CompletedWorkoutProgressUiData>,
    itemClicked: CompletedWorkoutProgressUiData,
    viewModel: PostShareViewModel
) {
    // The mapping keeps the order of uiItems, so the start index below points at the matching
    // preview item.
    val previewProgressPics = uiItems.map { uiItem ->
        if (uiItem.isVideo) {
            // Videos are previewed from their file URI; a null URI becomes an empty string.
            PreviewUiItem(
                uiItem.fileUri?.toString().orEmpty(),
                PreviewItemType.VIDEO
            )
        } else {
            // Images are previewed from their thumbnail, not from a file URI.
            PreviewUiItem(
                uiItem.thumbnail,
                PreviewItemType.IMAGE
            )
        }
    }
    // Use coerceAtLeast(0) to handle cases where indexOf returns -1 (item not found)
    val currentPreviewItemIndex = uiItems.indexOf(itemClicked).coerceAtLeast(0)

    // This replaces any open dialog. Clicking the third item gives startAtIndex 2.
    viewModel._dialogState.update {
        PostShareDialogState.Preview(
            previewUiItems = previewProgressPics.toImmutableList(),
            startIndex = currentPreviewItemIndex
        )
    }
}
