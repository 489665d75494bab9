/*
 * Handles the EMOM setup events against the SetupEmom sheet state held in dashboardBottomSheetHub.
 * Back and cancel work as in the other setup screens: one returns to timer selection, and the
 * other resets and dismisses the sheet. Each time one of the four time fields changes, the state
 * is rebuilt with that field replaced, both totals are recomputed, and the play button is enabled
 * or disabled. Play turns the text fields into an EmomTimerConfig and a lead-in COUNTDOWN state,
 * stores it as RunningEmom, announces it, and only then calls startEmomCountdown.
 */
package com.dranelia.method.ui.dashboard.customtimer

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.EMOMPhase
import com.dranelia.method.ui.dashboard.model.customTimer.EmomTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.EmomTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.SetupEmomEvent
import kotlin.math.ceil

internal suspend fun CustomTimerViewModel.handleSetupEmomEvent(event: SetupEmomEvent) {
    when (event) {
        SetupEmomEvent.OnBackClick -> {
            dashboardBottomSheetHub.updateState { DashboardBottomSheetState.CustomTimer.SelectTimer }
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnSelectTimerVisible)
        }

        SetupEmomEvent.OnCancelClick -> {
            dashboardBottomSheetHub.resetState()
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
        }

        is SetupEmomEvent.OnEveryMinutesChange,
        is SetupEmomEvent.OnEverySecondsChange,
        is SetupEmomEvent.OnForMinutesChange,
        is SetupEmomEvent.OnForSecondsChange,
        -> {
            // Edits are ignored unless the sheet is currently showing the EMOM setup screen.
            val state = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.CustomTimer.SetupEmom
            if (state != null) {
                // Each event changes exactly one field, so each value is taken from the event when
                // it matches and otherwise from the current state.
                val everyMinutes =
                    if (event is SetupEmomEvent.OnEveryMinutesChange) event.minutes else state.everyMinutes
                val everySeconds =
                    if (event is SetupEmomEvent.OnEverySecondsChange) event.seconds else state.everySeconds
                val forMinutes =
                    if (event is SetupEmomEvent.OnForMinutesChange) event.minutes else state.forMinutes
                val forSeconds =
                    if (event is SetupEmomEvent.OnForSecondsChange) event.seconds else state.forSeconds

                // Minutes and seconds come from the field text, so "1" and "30" give 90 seconds.
                val everyTotalSeconds =
                    (everyMinutes.text.toSecondsSafe() * 60) + everySeconds.text.toSecondsSafe()
                val forTotalSeconds =
                    (forMinutes.text.toSecondsSafe() * 60) + forSeconds.text.toSecondsSafe()
                // Both totals must be positive; a "for" time of 0:00 keeps play disabled even when
                // the "every" time is set.
                val isPlayButtonEnabled = everyTotalSeconds > 0 && forTotalSeconds > 0

                dashboardBottomSheetHub.updateState {
                    state.copy(
                        everyMinutes = everyMinutes,
                        everySeconds = everySeconds,
                        forMinutes = forMinutes,
                        forSeconds = forSeconds,
                        isPlayButtonEnabled = isPlayButtonEnabled,
                    )
                }
                // The config is published on every edit, including edits that leave play disabled.
                dashboardBottomSheetHub.emitEvent(
                    DashboardBottomSheetEvent.OnSetupEmomUpdated(
                        EmomTimerConfig(
                            everyTotalSeconds = everyTotalSeconds,
                            forTotalSeconds = forTotalSeconds,
                        ),
                    ),
                )
            }
        }

        SetupEmomEvent.OnPlayClick -> {
            val state = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.CustomTimer.SetupEmom
            if (state != null && state.isPlayButtonEnabled) {
                // The totals are recomputed from the stored text rather than kept from the last
                // edit, so they match exactly what the fields show.
                val everyTotalSeconds =
                    (state.everyMinutes.text.toSecondsSafe() * 60) + state.everySeconds.text.toSecondsSafe()
                val forTotalSeconds =
                    (state.forMinutes.text.toSecondsSafe() * 60) + state.forSeconds.text.toSecondsSafe()
                // A partial cycle is rounded up: every 60 for 150 seconds gives 2.5, which becomes
                // 3 rounds. The isPlayButtonEnabled check above means that everyTotalSeconds,
                // computed from these same fields, was positive.
                val totalCycles = ceil(forTotalSeconds.toDouble() / everyTotalSeconds).toInt()
                val config = EmomTimerConfig(
                    everyTotalSeconds = everyTotalSeconds,
                    forTotalSeconds = forTotalSeconds,
                )
                // The run opens on the lead-in countdown phase, with round 0, so the countdown
                // length stands in for both the remaining time and the round length.
                val runningState = EmomTimerUiData(
                    phase = EMOMPhase.COUNTDOWN,
                    currentRound = 0,
                    totalRounds = totalCycles,
                    phaseRemainingSeconds = CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS,
                    roundTotalSeconds = CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS,
                    displayTime = formatTime(CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS),
                    progress = 1f,
                    isPaused = false,
                    phaseTotalText = formatPhaseTotalText(CustomTimerViewModel.EMOM_COUNTDOWN_SECONDS),
                )
                dashboardBottomSheetHub.updateState {
                    DashboardBottomSheetState.RunningEmom(
                        config = config,
                        uiData = runningState,
                    )
                }
                dashboardBottomSheetHub.emitEvent(
                    DashboardBottomSheetEvent.OnRunEmomUpdated(
                        config = config,
                        updatedData = runningState,
                    ),
                )
                // This is called last, after the RunningEmom state is stored and the update event
                // is emitted.
                startEmomCountdown()
            }
        }
    }
}
