package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.compose.material3.SheetState

private suspend fun hideSheetThenDismiss(selectPhotoBottomSheetState: SheetState, onDismiss: () -> Unit) {
    // hide() suspends until the sheet is hidden; if cancelled, onDismiss never runs.
    selectPhotoBottomSheetState.hide()
    onDismiss()
}
