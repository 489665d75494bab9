/*
 * Models the completed-workout dialog as either idle, or showing a list of preview items together
 * with a start index.
 */
package com.dranelia.method.ui.workout.workoutHistory.model

import com.dranelia.method.common.compose.dialog.PreviewUiItem
import kotlinx.collections.immutable.ImmutableList

sealed class CompletedWorkoutDialogState {

    data object StandBy: CompletedWorkoutDialogState()

    data class Preview(
        val previewUiItems: ImmutableList<PreviewUiItem>,
        val startIndex: Int,
    ): CompletedWorkoutDialogState()
}
