/*
 * Drives the cardio bottom sheet from the view model's timer stream: pending alerts are shown and
 * acknowledged, running state fires the resume callback, and completion closes the dialog, reports
 * results and resets the finish state.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.WorkoutState

/**
 * Collects timer UI state and reacts to the timer states and user-facing prompts.
 */
private suspend fun CardioModalBottomSheetV3.collectTimerBottomSheetUiData() {
    viewModel.timerBottomSheetUiData.collect { timerBottomSheetUiData ->
        if (timerBottomSheetUiData.showAlert)  {
            showAlert(isDismiss = timerBottomSheetUiData.isDismissAlert)
            viewModel.alertShown()
        }
        // TimerPaused reaches the else branch, so no action is taken for it.
        when (timerBottomSheetUiData.workoutState) {

            is WorkoutState.TimerRunning -> {
                onTimerResumed?.invoke()
            }

            is WorkoutState.WorkoutComplete -> {
                dialog?.dismiss()
                // Passes the total completed seconds, the phase list and the dismiss flag of the
                // completion state to the callback if one is set.
                onExerciseFinished?.invoke(
                    timerBottomSheetUiData.totalCompletedSeconds,
                    timerBottomSheetUiData.phases,
                    timerBottomSheetUiData.workoutState.isDismissAlert
                )
                viewModel.resetWorkoutFinish()
            }

            else -> Unit
        }
    }
}
