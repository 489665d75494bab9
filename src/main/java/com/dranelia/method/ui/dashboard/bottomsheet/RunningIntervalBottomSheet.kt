/*
 * Runs a custom interval timer inside the shared exercise timer sheet and passes its drag, dismiss
 * and content events to onEvent. The close button and an OnStop from the content do not stop the
 * timer: both only set the local showStopConfirm flag. The confirm dialog's Yes clears the flag
 * and only then sends OnStop up. Its dismiss just clears the flag.
 */
package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.RunningCustomIntervalEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.ExerciseTimerBottomSheet

/**
 * Shows a running custom interval timer, the same way RunningCountdownBottomSheet shows a
 * countdown: every stop request waits for a confirmation dialog before OnStop reaches onEvent.
 */
@Composable
fun RunningIntervalBottomSheet(
    uiState: DashboardBottomSheetState.RunningInterval,
    onEvent: (RunningCustomIntervalEvent) -> Unit
) {
    val scheme = LocalDraneliaColorScheme.current
    // This is held with remember only, so it lasts only while this composable stays in
    // composition.
    var showStopConfirm by remember { mutableStateOf(false) }

    // Callbacks that reach onEvent are remembered with onEvent as the key, so they are rebuilt
    // only when the caller passes a new onEvent. The close callback needs no key because it writes
    // local state only.
    ExerciseTimerBottomSheet(
        bottomSheetState = uiState.uiData.bottomSheetState,
        hideBottomSheetAnimDuration = uiState.uiData.hideAnimDuration,
        dragHandler = { modifier ->
            // Drag handle
            Box(modifier = modifier.fillMaxWidth().height(40.dp)) {
                // This draws a 40x4 dp bar with rounded ends, centred in the 40 dp tall handle row
                // and filled with the theme's drag-handle colour.
                Spacer(
                    modifier = modifier
                        .align(Alignment.Center)
                        .size(40.dp, 4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(scheme.dragHandleBottomSheet)
                )
            }
        },
        onDragUp = remember(onEvent) { { onEvent(RunningCustomIntervalEvent.OnExpandBottomSheet) } },
        onDragDown = remember(onEvent) { { onEvent(RunningCustomIntervalEvent.OnMinimizeBottomSheet) } },
        onCloseClicked = remember { { showStopConfirm = true } },
        onDismiss = remember(onEvent) { { onEvent(RunningCustomIntervalEvent.OnDismiss) } },
        content = {
            RunningCustomIntervalContent(
                uiState.uiData,
                remember(onEvent) {
                    // Stopping asks for confirmation first
                    { event: RunningCustomIntervalEvent ->
                        if (event is RunningCustomIntervalEvent.OnStop) showStopConfirm = true
                        else onEvent(event)
                    }
                })
        }
    )

    // The dialog is composed only while the flag is set. Each path out of it resets the flag, so
    // it closes whether or not the parent reacts to OnStop.
    if (showStopConfirm) {
        // Confirm clears the flag before it forwards OnStop, so the dialog never stays up waiting
        // on the parent's handling.
        StopExerciseConfirmDialog(
            onDismiss = remember { { showStopConfirm = false } },
            onConfirm = remember(onEvent) { { showStopConfirm = false; onEvent(RunningCustomIntervalEvent.OnStop) } }
        )
    }
}
