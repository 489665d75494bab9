/*
 * Suspends until the sheet's hide animation finishes, then calls onDismiss. It must run in a
 * coroutine, and onDismiss never runs before the hide completes.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
private suspend fun hideSheetThenDismiss(selectPhotoBottomSheetState: SheetState, onDismiss: () -> Unit) {
    selectPhotoBottomSheetState.hide()
    onDismiss()
}
