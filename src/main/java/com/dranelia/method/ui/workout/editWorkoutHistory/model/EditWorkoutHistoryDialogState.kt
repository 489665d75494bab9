/*
 * Lists the dialogs the workout history editor can show: none, a media picker, a media limit
 * warning, confirmation to remove one progress item, or an image preview.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import com.dranelia.method.common.compose.dialog.PreviewUiItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

sealed class EditWorkoutHistoryDialogState {
    data object StandBy : EditWorkoutHistoryDialogState()

    data object ChooseProgressMedia : EditWorkoutHistoryDialogState()

    data object ReachMediaItemLimit : EditWorkoutHistoryDialogState()

    data class RemoveProgressMedia(val data: CompletedWorkoutProgressUiData) : EditWorkoutHistoryDialogState()

    /**
     * The preview starts at startIndex, which defaults to 0, over an empty list unless items are
     * given.
     */
    data class PreviewImages(
        val startIndex: Int = 0,
        val previewUiItems: ImmutableList<PreviewUiItem> = persistentListOf()
    ) : EditWorkoutHistoryDialogState()
}
