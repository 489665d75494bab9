/*
 * Converts the dashboard's custom timers (countdown, custom interval and EMOM) between their saved
 * form and the bottom-sheet state the UI shows. Saving goes from a timer config, or from running
 * UI data plus its config, into a CustomTimerSavedState. Restoring goes the other way. Setup
 * states turn total seconds into minute and second text fields and enable the play button. Running
 * states rebuild the config and derive remaining time, progress, pulsing and a phase-length label.
 * The countdown timer does not save its remaining seconds directly; they are parsed back from its
 * display text.
 */
package com.dranelia.method.model

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.EMOMPhase
import com.dranelia.method.ui.dashboard.model.customTimer.EmomTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.EmomTimerUiData
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState
import java.util.Locale
import kotlin.math.ceil

/**
 * Plain Int codes for workout progress: 0 means none, 1 means performing, 2 means completed.
 */
const val NO_PERFORM_ANY_WORKOUT = 0
const val PERFORMING_A_WORKOUT = 1
const val COMPLETED_A_WORKOUT = 2

/**
 * Whole minutes as field text, left blank when zero: 125 gives "2", and 59 gives "".
 */
private fun Int.toMinTf(): TextFieldValue =
    TextFieldValue((this / 60).let { if (it == 0) "" else it.toString() })

/**
 * Leftover seconds as field text, left blank when zero: 125 gives "5", and 120 gives "".
 */
private fun Int.toSecTf(): TextFieldValue =
    TextFieldValue((this % 60).let { if (it == 0) "" else it.toString() })


fun CustomTimerSavedState.SetupCountdown.toBottomSheetState(): DashboardBottomSheetState.CustomTimer.SetupCountdown {
    // Both fields are blanked only when the whole total is 0, so 120 restores as "2" and "0",
    // unlike the toMinTf/toSecTf helpers.
    val min = if (this.totalSeconds == 0) TextFieldValue("") else TextFieldValue((this.totalSeconds / 60).toString())
    val sec = if (this.totalSeconds == 0) TextFieldValue("") else TextFieldValue((this.totalSeconds % 60).toString())
    val hasTimeValue = this.totalSeconds > 0
    return DashboardBottomSheetState.CustomTimer.SetupCountdown(
        minutes = min,
        seconds = sec,
        isPlayButtonEnabled = hasTimeValue
    )
}

/**
 * Restores a running countdown as unpaused and with the sheet expanded, whatever its state was
 * when saved.
 */
fun CustomTimerSavedState.RunningCountdown.toBottomSheetState(): DashboardBottomSheetState.RunningCountdown {
    val config = CountdownTimerConfig(totalSeconds = totalSeconds)
    // Negative saved values are clamped to 0 so the displayed time and progress never go below
    // zero.
    val safeRemaining = remainingSeconds.coerceAtLeast(0)
    val currentPhase = CountdownPhase.from(this.phase)
    // The pre-start COUNTDOWN phase always lasts 5 seconds; otherwise the phase is the whole
    // timer, floored at 1 so the division below cannot divide by zero.
    val phaseDuration = if (currentPhase == CountdownPhase.COUNTDOWN) {
        5
    } else {
        totalSeconds.coerceAtLeast(1)
    }


    // Fraction of the phase still left: 30 of 60 seconds gives 0.5.
    val progress = (safeRemaining.toFloat() / phaseDuration.toFloat()).coerceIn(0f, 1f)

    val minutes = phaseDuration / 60
    val seconds = phaseDuration % 60

    // Label for the phase length: 120 gives "2 minutes", 90 gives "1 min 30 sec", and 45 gives "45
    // seconds".
    val totalPerformedText = when {
        minutes > 0 && seconds == 0 -> "$minutes ${if (minutes > 1) "minutes" else "minute"}"
        minutes > 0 -> "$minutes min $seconds sec"
        else -> "$seconds ${if (seconds == 1) "second" else "seconds"}"
    }

    val phaseElapsedSeconds = when (currentPhase) {
        CountdownPhase.COUNTDOWN -> 5 - this.remainingSeconds
        else -> this.totalSeconds - this.remainingSeconds
    }
    val totalDuration = this.totalSeconds.coerceAtLeast(1)

    val uiData = CountdownTimerUiData(
        phase = currentPhase,
        totalSeconds = totalDuration,
        elapsedSeconds = phaseElapsedSeconds,
        displayTime = String.format(Locale.getDefault(), "%02d:%02d", safeRemaining / 60, safeRemaining % 60),
        progress = progress,
        isPaused = false,
        bottomSheetState = BottomSheetState.EXPANDED,
        isPulsingActive = safeRemaining in 1..3,
        phaseTotalText = totalPerformedText
    )

    return DashboardBottomSheetState.RunningCountdown(config, uiData)
}

fun CustomIntervalTimerConfig.toSavedState(): CustomTimerSavedState.SetupCustomInterval =
    CustomTimerSavedState.SetupCustomInterval(
        warmUpTotalSeconds = warmUpTotalSeconds,
        rounds = rounds,
        intervalTotalSeconds = intervalTotalSeconds,
        restTotalSeconds = restTotalSeconds,
        coolDownTotalSeconds = coolDownTotalSeconds
    )

/**
 * Total length counts interval plus rest for each round, plus warm-up and cool-down. For example,
 * (30+10)*8+60+60 = 440 seconds, shown as "07:20".
 */
fun CustomTimerSavedState.SetupCustomInterval.toBottomSheetState(): DashboardBottomSheetState.CustomTimer.SetupCustomInterval {
    val totalDuration = (intervalTotalSeconds + restTotalSeconds) * rounds + warmUpTotalSeconds + coolDownTotalSeconds

    return DashboardBottomSheetState.CustomTimer.SetupCustomInterval(
        warmUpMinutes = warmUpTotalSeconds.toMinTf(),
        warmUpSeconds = warmUpTotalSeconds.toSecTf(),
        rounds = if (rounds > 0) TextFieldValue(rounds.toString()) else TextFieldValue(""),
        intervalMinutes = intervalTotalSeconds.toMinTf(),
        intervalSeconds = intervalTotalSeconds.toSecTf(),
        restMinutes = restTotalSeconds.toMinTf(),
        restSeconds = restTotalSeconds.toSecTf(),
        coolDownMinutes = coolDownTotalSeconds.toMinTf(),
        coolDownSeconds = coolDownTotalSeconds.toSecTf(),
        isPlayButtonEnabled = totalDuration > 0,
        totalTime = String.format(
            Locale.getDefault(),
            "%02d:%02d",
            totalDuration / 60,
            totalDuration % 60
        ),
        isZeroTotal = totalDuration <= 0
    )
}

// SAVE INTERVAL RUNNING STATE
fun CustomIntervalTimerUiData.toSavedData(config: CustomIntervalTimerConfig): CustomTimerSavedState.RunningInterval =
    CustomTimerSavedState.RunningInterval(
        warmUpTotalSeconds = config.warmUpTotalSeconds,
        totalRounds = config.rounds,
        currentRound = this.currentRound,
        intervalTotalSeconds = config.intervalTotalSeconds,
        restTotalSeconds = config.restTotalSeconds,
        coolDownTotalSeconds = config.coolDownTotalSeconds,
        currentPhase = this.phase.value,
        elapsedSeconds = this.elapsedSeconds,
    )

/**
 * Rebuilds the running interval timer by laying out every phase as an ordered list of steps. The
 * saved phase and round are then found in that list.
 */
fun CustomTimerSavedState.RunningInterval.toBottomSheetState(): DashboardBottomSheetState.RunningInterval {
    data class PhaseStep(
        val phase: CustomIntervalPhase,
        val round: Int,
        val totalSeconds: Int
    )

    val steps = mutableListOf<PhaseStep>()
    // The list always starts with a 5-second COUNTDOWN step. Phases with zero seconds are left
    // out, so warm-up 0 and 2 rounds of 20s work and 10s rest give COUNTDOWN, INTERVAL 1, REST 1,
    // INTERVAL 2, REST 2.
    steps.add(PhaseStep(CustomIntervalPhase.COUNTDOWN, 0, 5))
    // Countdown, warm-up and cool-down use round 0, so the lookup below must match the saved round
    // exactly.
    if (warmUpTotalSeconds > 0) steps.add(PhaseStep(CustomIntervalPhase.WARM_UP, 0, warmUpTotalSeconds))
    for (r in 1..totalRounds) {
        if (intervalTotalSeconds > 0) steps.add(PhaseStep(CustomIntervalPhase.INTERVAL, r, intervalTotalSeconds))
        if (restTotalSeconds > 0) steps.add(PhaseStep(CustomIntervalPhase.REST, r, restTotalSeconds))
    }
    if (coolDownTotalSeconds > 0) steps.add(PhaseStep(CustomIntervalPhase.COOL_DOWN, 0, coolDownTotalSeconds))

    // Finds the step by phase and round. If there is no match, indexOfFirst returns -1, which is
    // clamped to 0 and falls back to the COUNTDOWN step.
    val safeIndex = CustomIntervalPhase.from(currentPhase).let { currentPhase ->
        steps.indexOfFirst {
            it.phase == currentPhase && it.round == currentRound
        }.coerceAtLeast(0)
    }

    val currentStep = steps.getOrNull(safeIndex)
        ?: return DashboardBottomSheetState.RunningInterval()

    val phaseDuration = currentStep.totalSeconds.coerceAtLeast(1)
    // Remaining time is derived from the saved elapsed seconds rather than stored: phase 20 and
    // elapsed 7 give 13.
    val remaining = (phaseDuration - elapsedSeconds).coerceAtLeast(0)
    val progress = (remaining.toFloat() / phaseDuration.toFloat()).coerceIn(0f, 1f)

    // Shadows the saved totalRounds with the number of INTERVAL steps, so rounds with a zero
    // interval time count as 0. This recounted value also goes into the rebuilt config.
    val totalRounds = steps.count { it.phase == CustomIntervalPhase.INTERVAL }
    val minutes = currentStep.totalSeconds / 60
    val seconds = currentStep.totalSeconds % 60
    val totalPerformedText = when {
        minutes > 0 && seconds == 0 -> "$minutes ${if (minutes > 1) "minutes" else "minute"}"
        minutes > 0 -> "$minutes min $seconds sec"
        else -> "$seconds ${if (seconds == 1) "second" else "seconds"}"
    }

    val config = CustomIntervalTimerConfig(
        warmUpTotalSeconds = warmUpTotalSeconds,
        rounds = totalRounds,
        intervalTotalSeconds = intervalTotalSeconds,
        restTotalSeconds = restTotalSeconds,
        coolDownTotalSeconds = coolDownTotalSeconds
    )

    val uiData = CustomIntervalTimerUiData(
        phase = currentStep.phase,
        phaseTotalSeconds = phaseDuration,
        elapsedSeconds = elapsedSeconds,
        currentRound = currentStep.round,
        totalRounds = totalRounds,
        displayTime = String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60),
        progress = progress,
        isPaused = false,
        isPulsingActive = remaining in 1..3,
        phaseTotalText = totalPerformedText,
        isFirstPhase = safeIndex == 1,
        isLastPhase = safeIndex == steps.size - 1
    )

    return DashboardBottomSheetState.RunningInterval(config, uiData)
}

fun EmomTimerConfig.toSavedState(): CustomTimerSavedState.SetupEmom =
    CustomTimerSavedState.SetupEmom(
        everyTotalSeconds = everyTotalSeconds,
        forTotalSeconds = forTotalSeconds
    )

fun CustomTimerSavedState.SetupEmom.toBottomSheetState(): DashboardBottomSheetState.CustomTimer.SetupEmom =
    DashboardBottomSheetState.CustomTimer.SetupEmom(
        everyMinutes = if (everyTotalSeconds == 0) TextFieldValue("") else TextFieldValue((everyTotalSeconds / 60).toString()),
        everySeconds = if (everyTotalSeconds == 0) TextFieldValue("") else TextFieldValue((everyTotalSeconds % 60).toString()),
        forMinutes = if (forTotalSeconds == 0) TextFieldValue("") else TextFieldValue((forTotalSeconds / 60).toString()),
        forSeconds = if (forTotalSeconds == 0) TextFieldValue("") else TextFieldValue((forTotalSeconds % 60).toString()),
        isPlayButtonEnabled = everyTotalSeconds > 0 && forTotalSeconds > 0
    )

/**
 * Saves EMOM progress as the round, the seconds left in the phase, and whether the pre-start
 * countdown was active.
 */
fun EmomTimerUiData.toSavedEmomData(config: EmomTimerConfig): CustomTimerSavedState.RunningEmom =
    CustomTimerSavedState.RunningEmom(
        everyTotalSeconds = config.everyTotalSeconds,
        forTotalSeconds = config.forTotalSeconds,
        currentRound = this.currentRound,
        remainingSeconds = this.phaseRemainingSeconds,
        isInCountdown = this.phase == EMOMPhase.COUNTDOWN
    )

/**
 * Returns null when either saved duration is not positive, so callers must handle a missing EMOM
 * state.
 */
fun CustomTimerSavedState.RunningEmom.toBottomSheetState(): DashboardBottomSheetState.RunningEmom? {
    val config = EmomTimerConfig(
        everyTotalSeconds = everyTotalSeconds,
        forTotalSeconds = forTotalSeconds
    )

    if (forTotalSeconds <= 0 || everyTotalSeconds <= 0) {
        return null
    }

    // Rounds are rounded up, so a last partial minute still counts: 150s every 60s gives 3, and
    // 600s every 60s gives 10.
    val totalRounds = ceil(forTotalSeconds / everyTotalSeconds.toDouble()).toInt()
    val currentPhaseType = if (isInCountdown) EMOMPhase.COUNTDOWN else EMOMPhase.INTERVAL
    val safeRemaining = remainingSeconds.coerceAtLeast(0)
    // The countdown phase always lasts 5 seconds; otherwise one round lasts everyTotalSeconds.
    val phaseDuration = if (isInCountdown) 5 else everyTotalSeconds.coerceAtLeast(1)

    val progress = if (isInCountdown) {
        (safeRemaining.toFloat() / 5.toFloat()).coerceIn(0f, 1f)
    } else {
        (safeRemaining.toFloat() / phaseDuration.toFloat()).coerceIn(0f, 1f)
    }
    val minutes = phaseDuration / 60
    val seconds = phaseDuration % 60

    val totalPerformedText = when {
        minutes > 0 && seconds == 0 -> "$minutes ${if (minutes > 1) "minutes" else "minute"}"
        minutes > 0 -> "$minutes min $seconds sec"
        else -> "$seconds ${if (seconds > 1) "seconds" else "second"}"
    }

    val uiData = EmomTimerUiData(
        phase = currentPhaseType,
        currentRound = this.currentRound,
        totalRounds = totalRounds,
        roundTotalSeconds = phaseDuration,
        phaseRemainingSeconds = this.remainingSeconds,
        displayTime = String.format(Locale.US, "%02d:%02d", safeRemaining / 60, safeRemaining % 60),
        progress = progress,
        isPaused = false,
        isPulsingActive = safeRemaining in 1..3,
        phaseTotalText = totalPerformedText,
        isFirstPhase = currentRound == 1,
        isLastPhase = currentRound == totalRounds
    )

    return DashboardBottomSheetState.RunningEmom(config, uiData)
}

fun CountdownTimerConfig.toSavedState(): CustomTimerSavedState.SetupCountdown =
    CustomTimerSavedState.SetupCountdown(totalSeconds = this.totalSeconds)

/**
 * Gets the remaining seconds by parsing displayTime as "MM:SS": "01:05" gives 65. A missing or
 * non-numeric part counts as 0.
 */
fun CountdownTimerUiData.toSavedCountdownData(config: CountdownTimerConfig): CustomTimerSavedState.RunningCountdown {
    val timeParts = this.displayTime.split(":")
    val minutes = timeParts.getOrNull(0)?.toIntOrNull() ?: 0
    val seconds = timeParts.getOrNull(1)?.toIntOrNull() ?: 0
    val remainingSeconds = (minutes * 60) + seconds

    return CustomTimerSavedState.RunningCountdown(
        phase = this.phase.value,
        totalSeconds = config.totalSeconds.coerceAtLeast(1),
        remainingSeconds = remainingSeconds
    )
}
