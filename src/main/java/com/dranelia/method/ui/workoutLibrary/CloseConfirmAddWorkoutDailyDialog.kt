package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryDialogState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class CloseConfirmAddWorkoutDailyDialog constructor(
    private val viewModel: WorkoutLibraryViewModelV2,
) {
    suspend operator fun invoke() {
        // Short pause before the dialog state goes back to stand-by
        delay(200L)
        // The update ignores the current state, so any dialog opened during the pause is cleared
        // too.
        viewModel._dialogState.update { WorkoutLibraryDialogState.StandBy }
    }
}
