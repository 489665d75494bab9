/*
 * Handles the setup events for the custom interval timer, always reading the current sheet state
 * from dashboardBottomSheetHub and writing the next one back. Back returns the sheet to timer
 * selection, and cancel resets the sheet and dismisses it. Field edits update the
 * SetupCustomInterval state and publish its config. Play builds the phase steps, stores them and
 * the step index on the view model, switches the sheet to RunningInterval at the first step, and
 * then starts the countdown.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCustomIntervalEvent

internal suspend fun CustomTimerViewModel.handleSetupCustomIntervalEvent(
    event: SetupCustomIntervalEvent,
) {
    when (event) {
        SetupCustomIntervalEvent.OnBackClick -> {
            dashboardBottomSheetHub.updateState {
                DashboardBottomSheetState.CustomTimer.SelectTimer
            }
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnSelectTimerVisible)
        }

        SetupCustomIntervalEvent.OnCancelClick -> {
            dashboardBottomSheetHub.resetState()
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
        }

        SetupCustomIntervalEvent.OnPlayClick -> {
            // A safe cast, so play does nothing unless the sheet is still on the custom interval
            // setup screen.
            val state =
                dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.CustomTimer.SetupCustomInterval
            if (state != null && state.isPlayButtonEnabled) {
                val config = state.toTimerConfig()
                phaseSteps = buildCustomIntervalPhaseSteps(config)
                // phaseSteps is already assigned at this point, so an empty build leaves it empty
                // and keeps the setup state unchanged.
                if (phaseSteps.isEmpty()) return
                val firstStep = phaseSteps.first()
                // Only INTERVAL steps count as rounds, so a list with three INTERVAL steps among
                // other phases gives a totalRounds of 3.
                val totalIntervals = phaseSteps.count { it.phase == CustomIntervalPhase.INTERVAL }
                // Resets the step cursor so that this run starts from the first step.
                currentStepIndex = 0
                val runningState = CustomIntervalTimerUiData(
                    phase = firstStep.phase,
                    phaseTotalSeconds = firstStep.totalSeconds,
                    elapsedSeconds = 0,
                    currentRound = firstStep.round,
                    totalRounds = totalIntervals,
                    displayTime = formatTime(firstStep.totalSeconds),
                    progress = 1f,
                    isPaused = false,
                    phaseTotalText = formatPhaseTotalText(firstStep.totalSeconds),
                )
                dashboardBottomSheetHub.updateState {
                    DashboardBottomSheetState.RunningInterval(
                        config = config,
                        uiData = runningState,
                    )
                }
                // The hub is set to RunningInterval before the countdown starts, so the countdown
                // begins from the running state rather than the setup state.
                startCustomIntervalCountdown(remainingSeconds = CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS.toLong(), isPaused = false)
                dashboardBottomSheetHub.emitEvent(
                    DashboardBottomSheetEvent.OnSetupCustomIntervalUpdated(config),
                )
            }
        }

        else -> {
            val state = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.CustomTimer.SetupCustomInterval
            state?.let {
                // The calculated fields are refreshed after the edit is applied, and the same
                // updated value is both stored and turned into the published config, so the two
                // cannot differ.
                val updated = it.applyFieldEvent(event).withCalculatedFields()
                dashboardBottomSheetHub.updateState {
                    updated
                }
                dashboardBottomSheetHub.emitEvent(
                    DashboardBottomSheetEvent.OnSetupCustomIntervalUpdated(updated.toTimerConfig()),
                )
            }
        }
    }
}
