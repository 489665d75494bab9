/*
 * Handles input on the countdown setup screen, reading and replacing the shared state held by
 * dashboardBottomSheetHub. Minute and second edits merge into the current SetupCountdown state,
 * recompute whether Play is enabled and emit a config carrying the new total. Cancel resets and
 * dismisses, and back returns to timer selection. Play turns the setup into a RunningCountdown
 * state, emits it, and starts the countdown only after both.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCountdownEvent

internal suspend fun CustomTimerViewModel.handleSetupCountdownEvent(
    event: SetupCountdownEvent,
) {
    when (event) {
        is SetupCountdownEvent.OnMinutesChange,
        is SetupCountdownEvent.OnSecondsChange,
            -> {
            // If the sheet is no longer on the countdown setup, the cast yields null and the edit
            // is dropped.
            val currentState =
                dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.CustomTimer.SetupCountdown
                    ?: return
            // Each event changes one field, and the other keeps its current value.
            val updatedMinutes =
                (event as? SetupCountdownEvent.OnMinutesChange)?.minutes ?: currentState.minutes
            val updatedSeconds =
                (event as? SetupCountdownEvent.OnSecondsChange)?.seconds ?: currentState.seconds
            // Play is enabled when either field holds a nonzero digit, because "00" and "" trim to
            // empty while "05" trims to "5". So 0 minutes and 0 seconds leave it disabled.
            val isPlayButtonEnabled = updatedMinutes.text.trimStart('0').isNotEmpty() ||
                updatedSeconds.text.trimStart('0').isNotEmpty()
            dashboardBottomSheetHub.updateState {
                currentState.copy(
                    minutes = updatedMinutes,
                    seconds = updatedSeconds,
                    isPlayButtonEnabled = isPlayButtonEnabled,
                )
            }
            // Uses the merged values, so minutes "2" and seconds "30" give 2 * 60 + 30 = 150
            // seconds.
            val totalSeconds = updatedMinutes.text.toSecondsSafe() * 60 +
                updatedSeconds.text.toSecondsSafe()
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnSetupCountdownUpdated(
                    config = CountdownTimerConfig(totalSeconds),
                ),
            )
        }

        SetupCountdownEvent.OnCancelClick -> {
            dashboardBottomSheetHub.resetState()
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
        }

        SetupCountdownEvent.OnBackClick -> {
            dashboardBottomSheetHub.updateState {
                DashboardBottomSheetState.CustomTimer.SelectTimer
            }
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnSelectTimerVisible)
        }

        is SetupCountdownEvent.OnPlayClick -> {
            val currentState =
                dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.CustomTimer.SetupCountdown
                    ?: return
            // Play does nothing unless the stored state has Play enabled, which means some nonzero
            // digit was entered.
            if (!currentState.isPlayButtonEnabled) return

            val totalDurationSeconds =
                currentState.minutes.text.toSecondsSafe() * 60 +
                    currentState.seconds.text.toSecondsSafe()
            val config = CountdownTimerConfig(totalDurationSeconds)
            // The first frame shows the lead-in phase with EMOM_COUNTDOWN_SECONDS rather than the
            // chosen duration, full progress and zero elapsed seconds.
            val filledPlayUi = CountdownTimerUiData(
                phase = CountdownPhase.COUNTDOWN,
                totalSeconds = totalDurationSeconds,
                elapsedSeconds = 0,
                displayTime = formatTime(CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS),
                progress = 1f,
                phaseTotalText = formatPhaseTotalText(CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS),
            )

            dashboardBottomSheetHub.updateState {
                DashboardBottomSheetState.RunningCountdown(
                    config = config,
                    uiData = filledPlayUi,
                )
            }
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnRunCountdownUpdated(config, filledPlayUi),
            )
            // Called last, after the RunningCountdown state and its event have been published.
            startCountdownForCountdownTimer()
        }
    }
}
