/*
 * Shows a full-screen media preview only while the post-share dialog state is Preview and renders
 * nothing for any other state, passing the dismiss callback through.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.common.compose.dialog.FullScreenPreview
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareDialogState

import kotlinx.coroutines.flow.StateFlow

@Composable
fun FullscreenMediaPreviewer(
    dialogState: StateFlow<PostShareDialogState>,
    onDismiss: () -> Unit,
) {
    // Recomposes on each new dialog state, and collection pauses while the lifecycle is below
    // STARTED.
    when (val value = dialogState.collectAsStateWithLifecycle().value) {
        is PostShareDialogState.Preview -> {
            // The items and start index both come from the same Preview state.
            FullScreenPreview(
                previewUiItems = value.previewUiItems,
                startIndex = value.startIndex,
                onDismiss = { onDismiss() },
            )
        }
        else -> {}
    }
}
