/*
 * Suspends until the edit-name bottom sheet has finished hiding, then sets its visibility flag to
 * false.
 */
package com.dranelia.method.ui.quickstartworkout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
class EditNameSheetCloser(
    private val editNameBottomSheetState: SheetState,
    private val isShowEditNameBottomSheet: MutableState<Boolean>,
) {
    suspend fun close(){
        editNameBottomSheetState.hide()
        isShowEditNameBottomSheet.value = false
    }
}
