/*
 * Models the dialog states: none in StandBy, a photo preview opened at startIndex within
 * previewUiItems, or an information message built from string resource ids and format arguments.
 */
package com.valterel.nutrition_planner.checkIn

import androidx.annotation.StringRes
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

sealed class CheckInDialogState {
    data object StandBy : CheckInDialogState()

    data class PreviewPhotos(
        val previewUiItems: ImmutableList<PreviewUiItem>,
        val startIndex: Int
    ) : CheckInDialogState()

    data class Information(
        @StringRes
        val titleResId: Int = 0,
        @StringRes
        val messageResId: Int = 0,
        val messageArgs: ImmutableList<String> = persistentListOf()
    ) : CheckInDialogState()
}
