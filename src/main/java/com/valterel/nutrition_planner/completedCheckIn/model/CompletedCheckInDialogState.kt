/*
 * Models a dialog that is either idle or showing preview items, paired with a start index into
 * that list.
 */
package com.valterel.nutrition_planner.completedCheckIn.model

import com.dranelia.method.common.compose.dialog.PreviewUiItem
import kotlinx.collections.immutable.ImmutableList

sealed class CompletedCheckInDialogState {
    object StandBy : CompletedCheckInDialogState()
    data class PreviewProgressItems(val previewUiItems: ImmutableList<PreviewUiItem>, val startIndex: Int) :
        CompletedCheckInDialogState()
}
