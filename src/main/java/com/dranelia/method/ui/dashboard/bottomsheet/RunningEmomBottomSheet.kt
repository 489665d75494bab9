/*
 * Shows the bottom sheet for a running EMOM timer by wrapping the shared exercise-timer sheet with
 * a custom drag handle and the EMOM content. Drag, dismiss and content events go to the caller as
 * RunningEmomEvent values. Stopping is gated by a remembered local flag: the close button and a
 * content stop event only open a confirmation dialog, and OnStop reaches the caller only from that
 * dialog's confirm action.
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
import com.dranelia.method.ui.dashboard.model.customTimer.RunningEmomEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.ExerciseTimerBottomSheet

@Composable
fun RunningEmomBottomSheet(
    uiState: DashboardBottomSheetState.RunningEmom,
    onEvent: (RunningEmomEvent) -> Unit
){
    // Read once per composition; only the drag handle colour uses it.
    val scheme = LocalDraneliaColorScheme.current
    // Shared by the close button, the content stop path and the dialog; true means the dialog is
    // shown.
    var isStopConfirmDialogVisible by remember { mutableStateOf(false) }

    ExerciseTimerBottomSheet(
        bottomSheetState = uiState.uiData.bottomSheetState,
        hideBottomSheetAnimDuration = uiState.uiData.hideAnimDuration,
        dragHandler = { modifier ->
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(40.dp)
            ) {
                // Draws a 40 by 4 dp rounded bar centred in the 40 dp tall handle area.
                Spacer(
                    modifier = modifier
                        .align(Alignment.Center)
                        .size(width = 40.dp, height = 4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(scheme.dragHandleBottomSheet)
                )
            }
        },
        onDragUp = { onEvent(RunningEmomEvent.OnExpandBottomSheet) },
        onDragDown = { onEvent(RunningEmomEvent.OnMinimizeBottomSheet) },
        onCloseClicked = {
            isStopConfirmDialogVisible = true
        },
        onDismiss = { onEvent(RunningEmomEvent.OnDismiss) },
        content = {
            RunningEmomContent(
                data = uiState.uiData,
                onEvent = { event ->
                    if (event is RunningEmomEvent.OnStop) {
                        isStopConfirmDialogVisible = true
                        // Do not send event to VM here, wait for dialog confirmation
                    } else {
                        // Every event other than OnStop is forwarded unchanged.
                        onEvent(event)
                    }
                }
            )
        }
    )

    if (isStopConfirmDialogVisible) {
        // Both callbacks clear the flag; confirm clears it before sending OnStop, so the dialog
        // closes whatever the caller does next.
        StopExerciseConfirmDialog(
            onDismiss = { isStopConfirmDialogVisible = false },
            onConfirm = {
                isStopConfirmDialogVisible = false
                onEvent(RunningEmomEvent.OnStop)
            }
        )
    }
}
