/*
 * Handles each action from a running countdown sheet by calling the timer service and updating the
 * dashboardBottomSheetHub state. Pause/resume and restart first read the current RunningCountdown
 * state. Stop and dismiss both stop the timer service first; stop only hides the sheet, while
 * dismiss resets the hub state.
 */
package com.dranelia.method.ui.dashboard.customtimer

import androidx.lifecycle.viewModelScope
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownPhase
import com.dranelia.method.ui.dashboard.model.customTimer.RunningCountdownEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState
import kotlinx.coroutines.launch

internal suspend fun CustomTimerViewModel.handleRunningCountdownEvent(
    event: RunningCountdownEvent,
) {
    when (event) {
        RunningCountdownEvent.OnPauseResume -> {
            // Any other state means the sheet no longer holds a countdown, so the countdown timer
            // is finished and the pause/resume logic is skipped.
            val currentState = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.RunningCountdown
                ?: run {
                    finishCountdownTimer()
                    return
                }
            // The toggle direction comes from the state read before the update, so true here means
            // the timer was running.
            val isPausing = !currentState.uiData.isPaused

            // The type is checked again inside the lambda, so a state that changed in the meantime
            // is returned unchanged.
            dashboardBottomSheetHub.updateState {
                if (it is DashboardBottomSheetState.RunningCountdown)
                    it.copy(uiData = it.uiData.copy(isPaused = isPausing)) else it
            }

            if (isPausing) {
                timerServiceHelper.pauseTimer()
            } else {
                if (currentState.uiData.phase == CountdownPhase.COUNTDOWN) {
                    // The lead-in countdown lasts 5 seconds
                    val countdownRemaining = (CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS.toLong() - currentState.uiData.elapsedSeconds)
                    // Resuming during the lead-in runs only what is left of it: with a 5-second
                    // lead-in and 2 seconds elapsed, 3 remain.
                    runCountdownForCountdownTimer(countdownRemaining)
                } else {
                    // In the main phase the timer restarts from the stored remaining seconds, not
                    // the total.
                    startCountdownTimer(
                        currentState,
                        currentState.uiData.remainingSeconds,
                    )
                }
            }
        }

        RunningCountdownEvent.OnStop -> {
            timerServiceHelper.stopTimerService()
            // The dismiss event is emitted in its own coroutine, so the hide update below does not
            // wait for it.
            viewModelScope.launch { emitCountdownDismiss() }
            dashboardBottomSheetHub.updateState {
                if (it is DashboardBottomSheetState.RunningCountdown) {
                    it.copy(
                        uiData = it.uiData.copy(
                            bottomSheetState = BottomSheetState.HIDDEN,
                        ),
                    )
                } else it
            }
        }

        RunningCountdownEvent.OnRestart -> {
            val currentState = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.RunningCountdown
                ?: run {
                    finishCountdownTimer()
                    return
                }
            // Restart passes totalSeconds, so the countdown begins again from its full length.
            startCountdownTimer(currentState, currentState.uiData.totalSeconds)
        }

        RunningCountdownEvent.OnExpandBottomSheet -> {
            dashboardBottomSheetHub.updateState {
                if (it is DashboardBottomSheetState.RunningCountdown) {
                    it.copy(
                        uiData = it.uiData.copy(
                            bottomSheetState = BottomSheetState.EXPANDED,
                        ),
                    )
                } else it
            }
        }

        RunningCountdownEvent.OnMinimizeBottomSheet -> {
            dashboardBottomSheetHub.updateState {
                if (it is DashboardBottomSheetState.RunningCountdown) {
                    it.copy(
                        uiData = it.uiData.copy(
                            bottomSheetState = BottomSheetState.MINIMIZED,
                        ),
                    )
                } else it
            }
        }

        RunningCountdownEvent.OnDismiss -> {
            timerServiceHelper.stopTimerService()
            // Unlike OnStop, this clears the hub state before the dismiss event is emitted.
            viewModelScope.launch { resetAndEmitCountdownDismiss() }
        }
    }
}
