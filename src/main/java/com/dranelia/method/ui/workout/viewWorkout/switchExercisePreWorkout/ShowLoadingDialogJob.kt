package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.showAppLoadingDialog
import kotlinx.coroutines.delay

internal class ShowLoadingDialogJob(
    private val viewModel: SwitchExerciseBottomSheetViewModelV2,
) {

    /**
     * Meant to run in a cancellable job; cancelling it during the delay means the dialog never
     * shows.
     */
    suspend operator fun invoke() {
        // Show after 800ms if the check isn't complete.
        delay(800)

        // Show loading dialog after 800ms.
        viewModel.savedStateHandle.showAppLoadingDialog(
            viewModel.appContext.getString(R.string.checking_exercise_switch_limit_3_dots),
        )
    }
}
