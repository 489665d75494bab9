/*
 * Hides the photo selection bottom sheet, then marks the avatar dialog as not visible.
 */
package com.dranelia.method.ui.settings.profile

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
suspend inline fun hideSelectPhotoSheet(
        selectPhotoBottomSheetState: SheetState,
        isSelectAvatarDialogVisible: MutableState<Boolean>
) {
    // The flag is cleared only after hide returns, so a cancelled hide leaves it set.
    selectPhotoBottomSheetState.hide()
    isSelectAvatarDialogVisible.value = false
}
