/*
 * Models the post-share dialog as either StandBy, with no data, or Preview, with preview items and
 * a start position.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel

import com.dranelia.method.common.compose.dialog.PreviewUiItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

sealed class PostShareDialogState {
    data object StandBy : PostShareDialogState()
    /**
     * previewUiItems defaults to an empty persistent list, but startIndex has no default and must
     * always be given.
     */
    data class Preview(
        val previewUiItems: ImmutableList<PreviewUiItem> = persistentListOf(),
        val startIndex: Int
    ) : PostShareDialogState()
}
