/*
 * Turns a workout's progress media into preview entries and opens the preview dialog by replacing
 * the view model's dialog state. For each entry, video takes priority over image, and entries with
 * neither are left out.
 */
package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.common.compose.dialog.PreviewItemType
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.model.WorkoutProgressMedia
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutDialogState

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class PreviewProgressItemAction(
    private val uiItems: List<WorkoutProgressMedia>,
    private val viewModel: WorkoutHistoryViewModel,
    private val startIndex: Int
) {
    suspend operator fun invoke(lifecycleScope: CoroutineScope) {

        // Example: the list [video, entry with only a blank image, image] gives two entries, VIDEO
        // then IMAGE, and startIndex is passed on unchanged.
        val previewItems = uiItems.mapNotNull { media ->
            when {
                // A video whose videoUrl is null still yields an entry, with an empty url.
                media.video != null -> {
                    PreviewUiItem(
                        url = media.video.videoUrl.orEmpty(),
                        type = PreviewItemType.VIDEO
                    )
                }
                !media.image.isNullOrBlank() -> {
                    PreviewUiItem(
                        url = media.image,
                        type = PreviewItemType.IMAGE
                    )
                }
                else -> null
            }
        }

        viewModel._dialogState.update { _ ->
            CompletedWorkoutDialogState.Preview(previewItems.toImmutableList(), startIndex)
        }
    }

}
