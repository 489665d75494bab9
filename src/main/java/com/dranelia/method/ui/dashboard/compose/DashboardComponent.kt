/*
 * Shows dashboard dialogs driven by state flows. Each composable collects its flow with lifecycle
 * awareness and renders the dialog that matches the current state, or nothing on StandBy.
 * DashboardDialog passes information dialogs their own callbacks, and passes the exit dialog the
 * caller's callbacks along with the state's isPerformWorkout flag.
 */
package com.dranelia.method.ui.dashboard.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.dialog.AppLoadingDialog
import com.dranelia.method.common.compose.dialog.InformationDialog
import com.dranelia.method.ui.dashboard.model.DashboardDialogState
import com.dranelia.method.ui.quickstartworkout.component.dialog.DialogConfirmExit
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutDialogState
import kotlinx.coroutines.flow.StateFlow

/**
 * The delete and save lambdas are remembered, keyed on the callback and the dialog state, so a new
 * CloseWorkoutView value rebuilds them with its current flag.
 */
@Composable
fun DashboardDialog(
    stateProvider: () -> StateFlow<DashboardDialogState>,
    onDeleteWorkoutCachePressed: (Boolean) -> Unit,
    onSaveWorkoutCachePressed: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // The provider is invoked on each recomposition, and collection pauses while the lifecycle is
    // below STARTED.
    val state by stateProvider().collectAsStateWithLifecycle()
    // Binding the state to a local val lets the branches smart-cast it, which the delegated
    // property cannot do.
    when (val dialogState = state) {
        is DashboardDialogState.StandBy -> Unit
        is DashboardDialogState.Information -> InformationDialog(
            titleResId = dialogState.titleResId,
            messageResId = dialogState.messageResId,
            positiveBtnTextResId = dialogState.positiveButtonResId,
            negativeBtnTextResId = dialogState.negativeButtonResId,
            onPositiveBtnPressed = dialogState.onPositiveButtonClick,
            onNegativeBtnPressed = dialogState.onNegativeButtonClick,
            onDismiss = dialogState.onDismiss,
        )

        is DashboardDialogState.CloseWorkoutView -> DialogConfirmExit(
            onDelete = remember(onDeleteWorkoutCachePressed, dialogState) {
                { onDeleteWorkoutCachePressed(dialogState.isPerformWorkout) }
            },
            onSave = remember(onSaveWorkoutCachePressed, dialogState) {
                { onSaveWorkoutCachePressed(dialogState.isPerformWorkout) }
            },
            onDismiss = onDismiss
        )
    }
}

@Composable
fun LogWorkoutDialog(
    stateProvider: () -> StateFlow<LogWorkoutDialogState>,
) {
    // Reading value inside the when subject keeps the smart cast that gives access to message.
    when (val state = stateProvider().collectAsStateWithLifecycle().value) {
        is LogWorkoutDialogState.StandBy -> Unit
        is LogWorkoutDialogState.Loading -> AppLoadingDialog(
            message = state.message
        )
    }
}
