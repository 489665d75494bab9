/*
 * Shows a dialog driven by a StateFlow of WorkoutLibraryDialogState. StandBy renders nothing, and
 * Information renders an InformationDialog built from the state's resource ids and button
 * callbacks.
 */
package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.dialog.InformationDialog
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryDialogState
import kotlinx.coroutines.flow.StateFlow

@Composable
fun WorkoutLibraryDialog(
    stateProvider: () -> StateFlow<WorkoutLibraryDialogState>
) {
    // Collection follows the lifecycle, so updates are observed only while it is at least STARTED.
    // The provider is called again on each recomposition.
    val currentState by stateProvider().collectAsStateWithLifecycle()
    // Binding the delegated value to a local val lets each branch smart-cast it.
    when (val state = currentState) {
        is WorkoutLibraryDialogState.StandBy -> Unit
        is WorkoutLibraryDialogState.Information -> InformationDialog(
            titleResId = state.titleResId,
            messageResId = state.messageResId,
            positiveBtnTextResId = state.positiveTextResId,
            negativeBtnTextResId = state.negativeButtonResId,
            onPositiveBtnPressed = state.onPositiveButtonClick,
            onNegativeBtnPressed = state.onNegativeButtonClick,
            onDismiss = state.onDismiss
        )
    }
}
