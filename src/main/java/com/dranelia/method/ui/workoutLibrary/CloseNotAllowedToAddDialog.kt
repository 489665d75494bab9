package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryDialogState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class CloseNotAllowedToAddDialog constructor(
    private val viewModel: WorkoutLibraryViewModelV2,
) {
    /**
     * If the caller's scope is cancelled during the delay, the dialog state is left unchanged.
     */
    suspend operator fun invoke() {
        // Short pause before the dialog state goes back to stand-by
        delay(200L)
        viewModel._dialogState.update { WorkoutLibraryDialogState.StandBy }
    }
}
