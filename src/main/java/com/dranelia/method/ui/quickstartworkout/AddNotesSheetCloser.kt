/*
 * Closes the add-notes bottom sheet by resetting the view model's remembered indexes and then
 * hiding the sheet.
 */
package com.dranelia.method.ui.quickstartworkout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
class AddNotesSheetCloser(
    private val viewModel: QuickStartWorkoutViewModel,
    private val editNameBottomSheetState: SheetState,
    private val isShowAddNotesBottomSheet: MutableState<Boolean>,
) {
    suspend fun close(){
        viewModel.resetRememberIndexes()
        editNameBottomSheetState.hide()
        // The flag drops only after hide() finishes, so the sheet animates out first.
        isShowAddNotesBottomSheet.value = false
    }
}
