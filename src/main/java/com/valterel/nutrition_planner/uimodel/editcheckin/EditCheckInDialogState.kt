/*
 * Dialog states for editing a check-in: either no dialog, or a photo preview.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

import com.dranelia.method.common.compose.dialog.PreviewUiItem
import kotlinx.collections.immutable.ImmutableList

sealed class EditCheckInDialogState {
    data object StandBy: EditCheckInDialogState()

    /**
     * Carries the items to preview and a starting index into that list.
     */
    data class PreviewPhotos(
        val previewUiItems: ImmutableList<PreviewUiItem>,
        val startIndex: Int
    ): EditCheckInDialogState()
}
