/*
 * Runs three dashboard timers on one shared timer service: a custom interval timer of warm-up,
 * rounds of interval and rest, and cool-down; a single countdown timer; and an EMOM timer that
 * repeats one fixed length per round. Each run goes through the helper, which ticks with seconds
 * left, and each tick is written into the bottom-sheet state held by the hub and then emitted as
 * an update event. A lead-in of EMOM_COUNTDOWN_SECONDS in the READY phase comes before the timed
 * phases, and each finished phase starts the next one. After the last phase the sheet is set to
 * StandBy, OnCustomTimerDismiss is emitted and the service is stopped. The custom interval timer
 * keeps its step list and index in fields here and rebuilds them from hub state when they are
 * empty, while the countdown and EMOM timers keep their progress only in the hub's state.
 */
package com.dranelia.method.ui.dashboard.customtimer

import android.content.Context
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.service.workout.CardioTimerPhase
import com.dranelia.method.service.workout.IWorkoutTimerServiceHelper
import com.dranelia.method.service.workout.WorkoutTimerData
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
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
import com.dranelia.method.ui.dashboard.model.customTimer.RunningCountdownEvent
import com.dranelia.method.ui.dashboard.model.customTimer.RunningCustomIntervalEvent
import com.dranelia.method.ui.dashboard.model.customTimer.RunningEmomEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SelectTimerEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCountdownEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCustomIntervalEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SetupEmomEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.ceil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * appContext, internetChecker and savedStateHandle only go to the base class; the hub owns the
 * sheet state that every method reads and writes, and timerServiceHelper owns the one running
 * timer that all three timer types start, pause and stop.
 */
@HiltViewModel
class CustomTimerViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internal val dashboardBottomSheetHub: DashboardBottomSheetHub,
    internal val timerServiceHelper: IWorkoutTimerServiceHelper,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    companion object {
        /**
         * Seconds left at or below which the display pulses; the interval and countdown timers
         * test 1..3, while the EMOM timer tests <= 3, so 0 also pulses there.
         */
        private const val PULSE_THRESHOLD = 3
        /**
         * Used as the lead-in length for all three timers, not only EMOM, and as the denominator
         * of progress during any lead-in.
         */
        const val EMOM_COUNTDOWN_SECONDS = 5
    }

    /**
     * One entry in the custom interval run order; round is 0 for the lead-in, warm-up and
     * cool-down and 1-based for interval and rest, so (phase, round) identifies a step uniquely in
     * a built list.
     */
    internal data class PhaseStep(
        val phase: CustomIntervalPhase = CustomIntervalPhase.WARM_UP,
        val round: Int = 0,
        val totalSeconds: Int = 0
    )

    /**
     * The helper ticks with the milliseconds left; the listeners here read whole seconds left, rounded up (3200 ms
     * gives 4).
     */
    private fun IWorkoutTimerServiceHelper.setOnSecondsLeftListener(onTimerTick: (Long) -> Unit, onTimerFinish: () -> Unit) =
        setOnTimerListener({ millisUntilFinished -> onTimerTick(ceil(millisUntilFinished / 1000.0).toLong()) }, onTimerFinish)

    /**
     * Empty means the list is not known yet: the pause, restart, next and previous handlers
     * rebuild it from the hub's RunningInterval config through restoreInternalStateIfNeeded, and
     * dismiss clears it again.
     */
    internal var phaseSteps: List<PhaseStep> = emptyList()
    /**
     * Index into phaseSteps; in a built list index 0 is the lead-in, so the UI treats index 1 as
     * the first phase and the last index as the last phase.
     */
    internal var currentStepIndex: Int = 0

    /**
     * Each duration is minutes × 60 plus seconds, and the seconds field is not capped at 59: "1"
     * and "75" give 135 s. Empty, non-numeric or negative text counts as 0 through toSecondsSafe.
     */
    internal fun DashboardBottomSheetState.CustomTimer.SetupCustomInterval.toTimerConfig(): CustomIntervalTimerConfig {
        val warmUpSeconds = warmUpMinutes.text.toSecondsSafe() * 60 + warmUpSeconds.text.toSecondsSafe()
        val intervalSeconds = intervalMinutes.text.toSecondsSafe() * 60 + intervalSeconds.text.toSecondsSafe()
        val restSeconds = restMinutes.text.toSecondsSafe() * 60 + restSeconds.text.toSecondsSafe()
        val coolDownSeconds = coolDownMinutes.text.toSecondsSafe() * 60 + coolDownSeconds.text.toSecondsSafe()
        // The round count is parsed with the same helper as the times, so it is already 0 or more.
        val roundCount = rounds.text.toSecondsSafe().coerceAtLeast(0)

        return CustomIntervalTimerConfig(
            warmUpTotalSeconds = warmUpSeconds,
            rounds = roundCount,
            intervalTotalSeconds = intervalSeconds,
            restTotalSeconds = restSeconds,
            coolDownTotalSeconds = coolDownSeconds
        )
    }

    /**
     * Replaces only the field the event names and returns the state unchanged for any other event,
     * so callers can pass every setup event through it; totals are not recalculated here, which is
     * the job of withCalculatedFields.
     */
    internal fun DashboardBottomSheetState.CustomTimer.SetupCustomInterval.applyFieldEvent(
        event: SetupCustomIntervalEvent
    ): DashboardBottomSheetState.CustomTimer.SetupCustomInterval = when (event) {
        is SetupCustomIntervalEvent.OnWarmUpMinutesChange -> copy(warmUpMinutes = event.minutes)
        is SetupCustomIntervalEvent.OnWarmUpSecondsChange -> copy(warmUpSeconds = event.seconds)

        is SetupCustomIntervalEvent.OnRoundsChange -> copy(rounds = event.rounds)

        is SetupCustomIntervalEvent.OnIntervalMinutesChangeSetup -> copy(intervalMinutes = event.minutes)
        is SetupCustomIntervalEvent.OnIntervalSecondsChangeSetup -> copy(intervalSeconds = event.seconds)

        is SetupCustomIntervalEvent.OnRestMinutesChange -> copy(restMinutes = event.minutes)
        is SetupCustomIntervalEvent.OnRestSecondsChange -> copy(restSeconds = event.seconds)

        is SetupCustomIntervalEvent.OnCoolDownMinutesChange -> copy(coolDownMinutes = event.minutes)
        is SetupCustomIntervalEvent.OnCoolDownSecondsChange -> copy(coolDownSeconds = event.seconds)

        else -> this
    }

    /**
     * Parses the fields the same way as toTimerConfig and derives the total shown on the setup
     * sheet. Warm-up 60, interval 30, rest 10, 3 rounds and cool-down 60 give (30 + 10) × 3 + 60 +
     * 60 = 240 s, shown as "04:00"; 6000 s shows as "100:00".
     */
    internal fun DashboardBottomSheetState.CustomTimer.SetupCustomInterval
        .withCalculatedFields(): DashboardBottomSheetState.CustomTimer.SetupCustomInterval {
        val warmUpSeconds = warmUpMinutes.text.toSecondsSafe() * 60 + warmUpSeconds.text.toSecondsSafe()
        val intervalSeconds = intervalMinutes.text.toSecondsSafe() * 60 + intervalSeconds.text.toSecondsSafe()
        val restSeconds = restMinutes.text.toSecondsSafe() * 60 + restSeconds.text.toSecondsSafe()
        val coolDownSeconds = coolDownMinutes.text.toSecondsSafe() * 60 + coolDownSeconds.text.toSecondsSafe()
        val roundCount = rounds.text.toSecondsSafe().coerceAtLeast(0)
        // Rest is counted in every round, the last included, which matches
        // buildCustomIntervalPhaseSteps adding a rest step after the final interval.
        val totalSec = (intervalSeconds + restSeconds) * roundCount + warmUpSeconds + coolDownSeconds

        return copy(
            isPlayButtonEnabled = totalSec > 0,
            totalTime = "%02d:%02d".format(totalSec / 60, totalSec % 60),
            isZeroTotal = totalSec <= 0
        )
    }

    /**
     * Builds the run order: the lead-in, then warm-up, then interval and rest for each round, then
     * cool-down, leaving out any phase whose length is 0. Warm-up 0, 2 rounds of 30/10 and
     * cool-down 0 give [COUNTDOWN 5, INTERVAL r1 30, REST r1 10, INTERVAL r2 30, REST r2 10].
     */
    internal fun buildCustomIntervalPhaseSteps(config: CustomIntervalTimerConfig): List<PhaseStep> {
        val steps = mutableListOf<PhaseStep>()
        steps += PhaseStep(phase = CustomIntervalPhase.COUNTDOWN, round = 0, totalSeconds = EMOM_COUNTDOWN_SECONDS)

        if (config.warmUpTotalSeconds > 0) {
            steps += PhaseStep(phase = CustomIntervalPhase.WARM_UP, round = 0, totalSeconds = config.warmUpTotalSeconds)
        }

        // With 0 rounds the range 1..0 is empty and no interval or rest steps are added.
        for (round in 1..config.rounds) {
            if (config.intervalTotalSeconds > 0) {
                steps += PhaseStep(phase = CustomIntervalPhase.INTERVAL, round = round, totalSeconds = config.intervalTotalSeconds)
            }
            if (config.restTotalSeconds > 0) {
                steps += PhaseStep(phase = CustomIntervalPhase.REST, round = round, totalSeconds = config.restTotalSeconds)
            }
        }

        if (config.coolDownTotalSeconds > 0) {
            steps += PhaseStep(phase = CustomIntervalPhase.COOL_DOWN, round = 0, totalSeconds = config.coolDownTotalSeconds)
        }

        return steps
    }

    /**
     * Starts whatever step currentStepIndex points at and does nothing for an index out of range.
     * remainingSeconds drives the service and elapsedSeconds drives the first UI update, so
     * callers pass values that add up to the step's length (15 left and 25 elapsed for a 40 s
     * step) to keep the display and the service in step.
     */
    internal suspend fun startCurrentCustomIntervalPhase(isPaused: Boolean = false, remainingSeconds: Long, elapsedSeconds: Int) {
        val step = phaseSteps.getOrNull(currentStepIndex) ?: return

        if (step.phase == CustomIntervalPhase.COUNTDOWN) {
            // The lead-in pushes its state here because startCustomIntervalCountdown itself only
            // starts the service.
            updateRunningIntervalState(elapsedSeconds, isPaused)
            startCustomIntervalCountdown(remainingSeconds, isPaused)
        } else {
            startCustomIntervalPhaseTimer(step, remainingSeconds, elapsedSeconds, isPaused)
        }
    }

    /**
     * Starts the lead-in on the service in the READY phase; each tick turns seconds left into
     * elapsed seconds against the lead-in length, and finishing moves to the next step.
     */
    internal fun startCustomIntervalCountdown(remainingSeconds: Long = EMOM_COUNTDOWN_SECONDS.toLong(), isPaused: Boolean = false) {
        timerServiceHelper.startTimerService(
            WorkoutTimerData.createTimedTimerData(
                workoutRemainTimeInSecond = remainingSeconds,
                phaseOfTimer = CardioTimerPhase.READY
            ),
            isPaused = isPaused
        )
        timerServiceHelper.setOnSecondsLeftListener(
            onTimerTick = { secondsLeft ->
                viewModelScope.launch {
                    onCustomIntervalCountdownTick(secondsLeft)
                }
            },
            onTimerFinish = {
                viewModelScope.launch {
                    onCustomIntervalCountdownFinished()
                }
            }
        )
    }

    /**
     * Runs a non-lead-in step in the LAST phase. currentStep is captured in the tick callback, so
     * elapsed time is measured against the length of the step this timer was started for: a 30 s
     * step at 12 s left reports 18 elapsed.
     */
    private suspend fun startCustomIntervalPhaseTimer(
        currentStep: PhaseStep,
        remainingSeconds: Long,
        elapsedSeconds: Int,
        isPaused: Boolean = false
    ) {
        // The UI state is updated before the service starts, so the new step shows its full or
        // resumed time before the first tick arrives.
        updateRunningIntervalState(elapsedSeconds, isPaused)
        timerServiceHelper.startTimerService(
            WorkoutTimerData.createTimedTimerData(
                workoutRemainTimeInSecond = remainingSeconds,
                phaseOfTimer = CardioTimerPhase.LAST
            ),
            isPaused = isPaused
        )

        timerServiceHelper.setOnSecondsLeftListener(
            onTimerTick = { secondsLeft ->
                viewModelScope.launch {
                    onCustomIntervalPhaseTimerTick(secondsLeft, currentStep)
                }
            },
            onTimerFinish = {
                viewModelScope.launch {
                    onCustomIntervalPhaseTimerFinished()
                }
            }
        )
    }

    /**
     * Called when either the lead-in or a phase timer finishes; every step after the first starts
     * at its full length with 0 elapsed.
     */
    internal suspend fun advanceToNextCustomIntervalPhase() {
        currentStepIndex += 1

        // Stepping past the last index ends the run; the last update stays on screen for 400 ms
        // before the sheet is set to StandBy.
        if (currentStepIndex >= phaseSteps.size) {
            delay(400)
            finishCustomIntervalTimer()
            return
        }

        val nextStep = phaseSteps[currentStepIndex]
        startCurrentCustomIntervalPhase(false, nextStep.totalSeconds.toLong(), 0)
    }

    /**
     * Only a RunningInterval state becomes StandBy and any other state is left alone, but the
     * dismiss event and the service stop happen in every case.
     */
    private suspend fun finishCustomIntervalTimer() {
        dashboardBottomSheetHub.updateState { currentState ->
            when (currentState) {
                is DashboardBottomSheetState.RunningInterval -> DashboardBottomSheetState.StandBy
                else -> currentState
            }
        }
        dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
        timerServiceHelper.stopTimerService()
    }

    /**
     * Derives the running display from the current step and the elapsed seconds. For a 40 s step
     * with 25 elapsed, 15 s remain, progress is 15 / 40 = 0.375, the time shows "00:15" and
     * pulsing is off; at 38 elapsed, 2 remain and pulsing turns on.
     */
    internal suspend fun updateRunningIntervalState(
        elapsedSeconds: Int,
        isPaused: Boolean = false
    ) {
        val currentStep = phaseSteps.getOrNull(currentStepIndex) ?: return
        // Never below 1, so a zero-length step still divides safely.
        val totalSeconds = currentStep.totalSeconds.coerceAtLeast(1)
        val safeRemaining = (totalSeconds - elapsedSeconds).coerceAtLeast(0)
        val progress = (safeRemaining.toFloat() / totalSeconds.toFloat()).coerceIn(0f, 1f)
        // Counted from the built steps, not the configured rounds, so a config with an interval
        // length of 0 reports 0 total rounds.
        val totalRounds = phaseSteps.count { it.phase == CustomIntervalPhase.INTERVAL }

        var updatedConfig: CustomIntervalTimerConfig? = null
        var updatedUiData: CustomIntervalTimerUiData? = null

        dashboardBottomSheetHub.updateState { currentState ->
            if (currentState !is DashboardBottomSheetState.RunningInterval) {
                return@updateState currentState
            }

            // The config passes through unchanged; it and the new uiData are captured here so the
            // update event can be sent after the state change.
            updatedConfig = currentState.config
            // elapsedSeconds receives the elapsed count, not the time left.
            // resumeCustomIntervalTimer relies on this when it subtracts it from
            // phaseTotalSeconds.
            updatedUiData = currentState.uiData.copy(
                phase = currentStep.phase,
                phaseTotalSeconds = totalSeconds,
                elapsedSeconds = elapsedSeconds,
                currentRound = currentStep.round,
                totalRounds = totalRounds,
                displayTime = formatTime(safeRemaining),
                progress = progress,
                isPaused = isPaused,
                isPulsingActive = safeRemaining in 1..PULSE_THRESHOLD,
                isFirstPhase = currentStepIndex == 1,
                isLastPhase = currentStepIndex == phaseSteps.size - 1,
                phaseTotalText = formatPhaseTotalText(currentStep.totalSeconds)
            )

            currentState.copy(uiData = updatedUiData!!)
        }

        val config = updatedConfig
        val uiData = updatedUiData
        // An update event is emitted only when the state was RunningInterval; otherwise both
        // captured values stay null and nothing is sent.
        if (config != null && uiData != null) {
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnRunCustomIntervalUpdated(
                    config = config,
                    updatedData = uiData
                )
            )
        }
    }

    /**
     * Rebuilds the steps only when none are held, then finds the step whose phase and round match
     * the stored UI. Because each (phase, round) pair is unique in a built list, the match is
     * exact; with no match the index falls back to 0, the lead-in.
     */
    private fun restoreInternalStateIfNeeded(runningState: DashboardBottomSheetState.RunningInterval) {
        if (phaseSteps.isNotEmpty()) return

        phaseSteps = buildCustomIntervalPhaseSteps(runningState.config)
        val currentPhaseUi = runningState.uiData
        val matchedIndex = phaseSteps.indexOfFirst {
            it.phase == currentPhaseUi.phase && it.round == currentPhaseUi.currentRound
        }
        currentStepIndex = if (matchedIndex >= 0) matchedIndex else 0
    }

    private suspend fun onCustomIntervalCountdownTick(secondsLeft: Long) {
        // With 3 s left in the lead-in, 5 − 3 = 2 elapsed is reported.
        updateRunningIntervalState((EMOM_COUNTDOWN_SECONDS - secondsLeft).toInt())
    }

    private suspend fun onCustomIntervalCountdownFinished() {
        advanceToNextCustomIntervalPhase()
    }

    /**
     * Starts the countdown timer's lead-in at full length.
     */
    internal suspend fun startCountdownForCountdownTimer() {
        runCountdownForCountdownTimer(EMOM_COUNTDOWN_SECONDS.toLong())
    }

    /**
     * Reads the hub's state directly: a RunningCountdown runs its main phase from the full
     * totalSeconds, and any other state ends the timer instead.
     */
    internal suspend fun startIntervalForCountdownTimer() {
        val currentState = dashboardBottomSheetHub.state.value
        if (currentState is DashboardBottomSheetState.RunningCountdown) {
            startCountdownTimer(currentState, currentState.uiData.totalSeconds)
        } else {
            finishCountdownTimer()
        }
    }

    /**
     * A lead-in of 0 or less is skipped and the main phase starts at once; otherwise ticks report
     * the COUNTDOWN phase with 5 − secondsLeft elapsed.
     */
    internal suspend fun runCountdownForCountdownTimer(remainingSeconds: Long) {
        if (remainingSeconds <= 0L) {
            startIntervalForCountdownTimer()
            return
        }

        timerServiceHelper.startTimerService(
            WorkoutTimerData.createTimedTimerData(
                workoutRemainTimeInSecond = remainingSeconds,
                phaseOfTimer = CardioTimerPhase.READY
            ),
            isPaused = false
        )

        timerServiceHelper.setOnSecondsLeftListener(
            onTimerTick = { secondsLeft ->
                viewModelScope.launch {
                    onRunCountdownTick(secondsLeft)
                }
            },
            onTimerFinish = {
                viewModelScope.launch {
                    onRunCountdownFinished()
                }
            }
        )
    }

    /**
     * Runs the countdown's main phase in the LAST phase. uiState is a snapshot, so both the first
     * update and every tick measure elapsed time against its totalSeconds: with a total of 90 and
     * 90 remaining, 0 has elapsed.
     */
    internal suspend fun startCountdownTimer(uiState: DashboardBottomSheetState.RunningCountdown, remainingSeconds: Int) {
        updateRunningCountdownState(
            phase = CountdownPhase.INTERVAL,
            elapsedSeconds = uiState.uiData.totalSeconds - remainingSeconds,
            isPaused = false
        )

        timerServiceHelper.startTimerService(
            WorkoutTimerData.createTimedTimerData(
                workoutRemainTimeInSecond = remainingSeconds.toLong(),
                phaseOfTimer = CardioTimerPhase.LAST
            ),
            isPaused = false
        )

        timerServiceHelper.setOnSecondsLeftListener(
            onTimerTick = { secondsLeft ->
                viewModelScope.launch {
                    onStartCountdownTimerTick(secondsLeft, uiState)
                }
            },
            onTimerFinish = {
                    viewModelScope.launch {
                        onStartCountdownTimerFinished(uiState)
                    }
            }
        )
    }

    /**
     * The countdown counterpart of updateRunningIntervalState, which stores elapsed seconds. With
     * a 60 s total and 45 elapsed, 15 remain, so progress is 0.25 and the time shows "00:15". The
     * phase total text here uses the clock format ("01:00") rather than formatPhaseTotalText.
     */
    internal suspend fun updateRunningCountdownState(phase: CountdownPhase, elapsedSeconds: Int, isPaused: Boolean) {
        var updatedConfig: CountdownTimerConfig? = null
        var updatedUiData: CountdownTimerUiData? = null

        dashboardBottomSheetHub.updateState { currentState ->
            if (currentState !is DashboardBottomSheetState.RunningCountdown) {
                return@updateState currentState
            }

            updatedConfig = currentState.config

            // The lead-in always measures against the fixed lead-in length; only the main phase
            // uses the configured total.
            val totalTime = if (phase == CountdownPhase.COUNTDOWN) EMOM_COUNTDOWN_SECONDS else currentState.uiData.totalSeconds

            val remaining = (totalTime - elapsedSeconds).coerceAtLeast(0)
            val progress = remaining.toFloat() / totalTime.toFloat()

            updatedUiData = currentState.uiData.copy(
                phase = phase,
                elapsedSeconds = elapsedSeconds,
                displayTime = formatTime(remaining),
                progress = progress.coerceIn(0f, 1f),
                isPaused = isPaused,
                isPulsingActive = remaining in 1..PULSE_THRESHOLD,
                phaseTotalText = formatTime(totalTime)
            )

            currentState.copy(uiData = updatedUiData!!)
        }

        val config = updatedConfig
        val uiData = updatedUiData
        if (config != null && uiData != null) {
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnRunCountdownUpdated(
                    config = config,
                    updatedData = uiData
                )
            )
        }
    }

    /**
     * Mirrors finishCustomIntervalTimer: only a RunningCountdown becomes StandBy, while the
     * dismiss event and the service stop always happen.
     */
    internal suspend fun finishCountdownTimer() {
        dashboardBottomSheetHub.updateState { currentState ->
            when (currentState) {
                is DashboardBottomSheetState.RunningCountdown -> DashboardBottomSheetState.StandBy
                else -> currentState
            }
        }
        dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
        timerServiceHelper.stopTimerService()
    }

    private suspend fun onRunCountdownTick(secondsLeft: Long) {
        updateRunningCountdownState(
            phase = CountdownPhase.COUNTDOWN,
            elapsedSeconds = (EMOM_COUNTDOWN_SECONDS - secondsLeft).toInt(),
            isPaused = false
        )
    }

    private suspend fun onRunCountdownFinished() {
        startIntervalForCountdownTimer()
    }

    private suspend fun onStartCountdownTimerTick(
        secondsLeft: Long,
        currentState: DashboardBottomSheetState.RunningCountdown
    ) {
        // With a 60 s total and 20 s left, 60 − 20 = 40 elapsed is reported.
        updateRunningCountdownState(
            phase = CountdownPhase.INTERVAL,
            elapsedSeconds = currentState.uiData.totalSeconds - secondsLeft.toInt(),
            isPaused = false
        )
    }

    private suspend fun onStartCountdownTimerFinished(
        currentState: DashboardBottomSheetState.RunningCountdown
    ) {
        finishCountdownTimer()
    }

    /**
     * Runs one EMOM round in the MIDDLE phase. If the state is no longer RunningEmom the timer is
     * finished instead. Unlike the other two timers, EMOM ticks store seconds remaining, not
     * elapsed, and a finished round goes to advanceEmomRound.
     */
    private suspend fun runEmomInterval(
        isPaused: Boolean = false,
        round: Int,
        remainingSeconds: Int
    ) {
        val state = dashboardBottomSheetHub.state.value

        if (state !is DashboardBottomSheetState.RunningEmom) {
            finishEmomTimer()
            return
        }

        // The round's starting time is written before the service starts, so the UI shows it
        // before the first tick.
        updateRunningEmomState(EMOMPhase.INTERVAL, round, remainingSeconds)

        timerServiceHelper.startTimerService(
            WorkoutTimerData.createTimedTimerData(
                workoutRemainTimeInSecond = remainingSeconds.toLong(),
                phaseOfTimer = CardioTimerPhase.MIDDLE
            ),
            isPaused = isPaused
        )
        timerServiceHelper.setOnSecondsLeftListener(
            onTimerTick = { secondsLeft ->
                viewModelScope.launch {
                    onRunEmomIntervalTick(secondsLeft, round)
                }
            },
            onTimerFinish = {
                viewModelScope.launch {
                    onRunEmomIntervalFinished()
                }
            }
        )
    }

    /**
     * Entry point for starting any round from the full "every" length; used when the lead-in ends
     * (round 1), by next and previous, and by restart.
     */
    internal suspend fun startEmomInterval(round: Int) {
        val emomState = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.RunningEmom ?: run {
            finishEmomTimer()
            return
        }
        // Each round runs the configured "every" length; uiData.roundTotalSeconds still holds the
        // 5 s lead-in when the first round starts.
        runEmomInterval(isPaused = false, round = round, remainingSeconds = emomState.config.everyTotalSeconds)
    }

    private suspend fun onRunEmomIntervalTick(secondsLeft: Long, round: Int) {
        // Ticks pass seconds left straight through as the round's remaining time.
        updateRunningEmomState(EMOMPhase.INTERVAL, round, secondsLeft.toInt())
    }

    private suspend fun onRunEmomIntervalFinished() = advanceEmomRound()

    /**
     * Starts the lead-in without writing a state first; startCountdownForEmom is the variant that
     * also shows the full lead-in before the first tick.
     */
    internal fun startEmomCountdown() {
        runEmomCountdown(EMOM_COUNTDOWN_SECONDS)
    }

    /**
     * Runs the EMOM lead-in in the READY phase from any remaining length, which lets pause/resume
     * continue a lead-in partway through; when it finishes, round 1 starts.
     */
    private fun runEmomCountdown(remainingSeconds: Int) {
        timerServiceHelper.startTimerService(
            WorkoutTimerData.createTimedTimerData(
                workoutRemainTimeInSecond = remainingSeconds.toLong(),
                phaseOfTimer = CardioTimerPhase.READY
            ),
            isPaused = false
        )

        timerServiceHelper.setOnSecondsLeftListener(
            onTimerTick = { secondsLeft ->
                viewModelScope.launch {
                    onRunEmomCountdownTick(secondsLeft)
                }
            },
            onTimerFinish = {
                viewModelScope.launch {
                    onRunEmomCountdownFinished()
                }
            }
        )
    }

    private suspend fun onRunEmomCountdownTick(secondsLeft: Long) {
        // The lead-in is stored as round 0, so neither isFirstPhase nor isLastPhase is set during
        // it, unless the config has 0 rounds.
        updateRunningEmomState(EMOMPhase.COUNTDOWN, 0, secondsLeft.toInt())
    }

    private suspend fun onRunEmomCountdownFinished() {
        startEmomInterval(1)
    }

    /**
     * Flips the stored pause flag before acting on the service. Going from paused to running
     * restarts the current step on the service with the time left from the stored elapsed seconds;
     * going from running to paused only pauses the service. The steps are restored first because
     * the resume path indexes phaseSteps.
     */
    private fun onRunCustomIntervalPauseResume() {
        val runningState = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.RunningInterval ?: return
        restoreInternalStateIfNeeded(runningState)

        val currentPaused = runningState.uiData.isPaused
        val newPaused = !currentPaused

        dashboardBottomSheetHub.updateState { currentState ->
            if (currentState is DashboardBottomSheetState.RunningInterval) {
                val updatedUi = currentState.uiData.copy(isPaused = newPaused)
                currentState.copy(uiData = updatedUi)
            } else {
                currentState
            }
        }

        if (currentPaused) {
            viewModelScope.launch {
                resumeCustomIntervalTimer(runningState)
            }
        } else {
            timerServiceHelper.pauseTimer()
        }
    }

    private suspend fun resumeCustomIntervalTimer(runningState: DashboardBottomSheetState.RunningInterval) {
        // elapsedSeconds holds the seconds already elapsed in the phase, as written by
        // updateRunningIntervalState, so the time left is the total minus it. A 40 s phase with 25
        // stored resumes with 15 s.
        val elapsedSeconds = runningState.uiData.elapsedSeconds
        val remainingSeconds = (runningState.uiData.phaseTotalSeconds - elapsedSeconds).coerceAtLeast(0)

        // The step that resumes is the one at currentStepIndex; the stored phase and elapsed
        // seconds only supply the time and the first UI values.
        startCurrentCustomIntervalPhase(
            isPaused = false,
            remainingSeconds = remainingSeconds.toLong(),
            elapsedSeconds = elapsedSeconds
        )
    }

    private suspend fun onCustomIntervalPhaseTimerTick(
        secondsLeft: Long,
        currentStep: PhaseStep
    ) {
        // Elapsed is measured against the captured step's length: a 45 s step with 10 s left gives
        // 35.
        updateRunningIntervalState(currentStep.totalSeconds - secondsLeft.toInt())
    }

    private suspend fun onCustomIntervalPhaseTimerFinished() {
        advanceToNextCustomIntervalPhase()
    }

    /**
     * Stops the service and hides the sheet but keeps the RunningInterval state and phaseSteps;
     * dismiss, by contrast, clears both.
     */
    private fun onRunCustomIntervalStop() {
        timerServiceHelper.stopTimerService()

        viewModelScope.launch {
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
        }

        dashboardBottomSheetHub.updateState { currentState ->
            if (currentState is DashboardBottomSheetState.RunningInterval) {
                val updatedUi = currentState.uiData.copy(bottomSheetState = BottomSheetState.HIDDEN)
                currentState.copy(uiData = updatedUi)
            } else {
                currentState
            }
        }
    }

    /**
     * Restarts the current step from the length stored in phaseTotalSeconds with 0 elapsed; that
     * value was set by updateRunningIntervalState and is at least 1.
     */
    private fun onRunCustomIntervalRestart() {
        val runningState = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.RunningInterval ?: return
        restoreInternalStateIfNeeded(runningState)

        viewModelScope.launch {
            startCurrentCustomIntervalPhase(isPaused = false, remainingSeconds = runningState.uiData.phaseTotalSeconds.toLong(), elapsedSeconds = 0)
        }
    }

    /**
     * Does nothing on the last step, so this never ends the run; it also never calls
     * advanceToNextCustomIntervalPhase, and the next step starts at its full length even if the
     * current one was part way through.
     */
    private fun onRunCustomIntervalNextPhase() {
        val runningState = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.RunningInterval ?: return
        restoreInternalStateIfNeeded(runningState)

        if (currentStepIndex >= phaseSteps.size - 1) return

        currentStepIndex += 1
        val nextStep = phaseSteps[currentStepIndex]

        viewModelScope.launch {
            startCurrentCustomIntervalPhase(isPaused = false, remainingSeconds = nextStep.totalSeconds.toLong(), elapsedSeconds = 0)
        }
    }

    /**
     * Does nothing at index 0; stepping back to index 0 runs the 5 s lead-in again, because that
     * step is the countdown.
     */
    private fun onRunCustomIntervalPrevPhase() {
        val runningState = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.RunningInterval ?: return
        restoreInternalStateIfNeeded(runningState)

        if (currentStepIndex <= 0) return

        currentStepIndex -= 1
        val prevStep = phaseSteps[currentStepIndex]

        viewModelScope.launch {
            startCurrentCustomIntervalPhase(isPaused = false, remainingSeconds = prevStep.totalSeconds.toLong(), elapsedSeconds = 0)
        }
    }

    /**
     * Changes only how the sheet is shown; the timer and the steps are untouched, and a state
     * other than RunningInterval is left as it is.
     */
    private fun onRunCustomIntervalSetBottomSheetState(state: BottomSheetState) {
        dashboardBottomSheetHub.updateState { currentState ->
            if (currentState is DashboardBottomSheetState.RunningInterval) {
                val updatedUi = currentState.uiData.copy(bottomSheetState = state)
                currentState.copy(uiData = updatedUi)
            } else {
                currentState
            }
        }
    }

    /**
     * Clears the step list and index so the next run or handler rebuilds them, then resets the hub
     * state before emitting the dismiss event.
     */
    private fun onRunCustomIntervalDismissed() {
        timerServiceHelper.stopTimerService()
        phaseSteps = emptyList()
        currentStepIndex = 0

        viewModelScope.launch {
            dashboardBottomSheetHub.resetState()
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
        }
    }

    /**
     * Only a RunningEmom becomes StandBy; the dismiss event and the service stop always follow.
     */
    private suspend fun finishEmomTimer() {
        dashboardBottomSheetHub.updateState { currentState ->
            when (currentState) {
                is DashboardBottomSheetState.RunningEmom -> DashboardBottomSheetState.StandBy
                else -> currentState
            }
        }
        dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
        timerServiceHelper.stopTimerService()
    }

    /**
     * Decides from the hub's stored rounds whether another round runs. With 10 total rounds and
     * round 3 just finished, round 4 starts from the full every length; after round 10 the last
     * update stays on screen for 400 ms before the timer finishes.
     */
    internal suspend fun advanceEmomRound() {
        val runningState = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.RunningEmom ?: run {
            finishEmomTimer()
            return
        }

        if (runningState.uiData.currentRound < runningState.uiData.totalRounds) {
            val nextRound = runningState.uiData.currentRound + 1
            runEmomInterval(
                isPaused = false,
                round = nextRound,
                remainingSeconds = runningState.config.everyTotalSeconds
            )
            return
        }

        delay(400)
        finishEmomTimer()
    }

    /**
     * Writes one EMOM tick from the remaining seconds. Progress is remaining / total, with 5 as
     * the total in the lead-in, and the clock uses Locale.US. isFirstPhase and isLastPhase come
     * from the round number, not from a step index.
     */
    internal suspend fun updateRunningEmomState(
        phase: EMOMPhase,
        round: Int,
        remaining: Int
    ) {
        var updatedConfig: EmomTimerConfig? = null
        var updatedUiData: EmomTimerUiData? = null

        dashboardBottomSheetHub.updateState { currentState ->
            if (currentState !is DashboardBottomSheetState.RunningEmom) return@updateState currentState

            updatedConfig = currentState.config

            // Read from the stored uiData, that is, the value written by the previous update;
            // roundTotalSeconds is replaced in the copy below.
            val totalSeconds = when (phase) {
                EMOMPhase.COUNTDOWN -> EMOM_COUNTDOWN_SECONDS
                EMOMPhase.INTERVAL -> currentState.uiData.roundTotalSeconds
            }

            val progress = remaining.toFloat() / totalSeconds.toFloat()

            val phaseTotalTimeText = when (phase) {
                EMOMPhase.COUNTDOWN -> formatPhaseTotalText(EMOM_COUNTDOWN_SECONDS)
                EMOMPhase.INTERVAL -> formatPhaseTotalText(currentState.uiData.roundTotalSeconds)
            }

            // The value stored for later updates: the lead-in length during the lead-in, and the
            // configured every length once rounds run.
            val roundTotalSecondsForUi = when (phase) {
                EMOMPhase.COUNTDOWN -> EMOM_COUNTDOWN_SECONDS
                EMOMPhase.INTERVAL -> currentState.config.everyTotalSeconds
            }

            updatedUiData = currentState.uiData.copy(
                phase = phase,
                currentRound = round,
                roundTotalSeconds = roundTotalSecondsForUi,
                phaseRemainingSeconds = remaining,
                displayTime = String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60),
                progress = progress,
                isPulsingActive = remaining <= PULSE_THRESHOLD,
                isFirstPhase = round == 1,
                isLastPhase = round == currentState.uiData.totalRounds,
                phaseTotalText = phaseTotalTimeText
            )

            currentState.copy(uiData = updatedUiData!!)
        }

        val config = updatedConfig
        val uiData = updatedUiData
        if (config != null && uiData != null) {
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnRunEmomUpdated(
                    config = config,
                    updatedData = uiData
                )
            )
        }
    }

    /**
     * Clears the pause flag and restarts the current phase from its start: a lead-in restarts at
     * the full lead-in length, and an interval restarts the current round (at least 1) from the
     * full every length.
     */
    private fun onRunEmomRestart(runningState: DashboardBottomSheetState.RunningEmom) {
        viewModelScope.launch {
            dashboardBottomSheetHub.updateState { currentState ->
                if (currentState is DashboardBottomSheetState.RunningEmom) currentState.copy(uiData = currentState.uiData.copy(isPaused = false)) else currentState
            }
            if (runningState.uiData.phase == EMOMPhase.COUNTDOWN) {
                startCountdownForEmom()
            } else {
                startEmomInterval(runningState.uiData.currentRound.coerceAtLeast(1))
            }
        }
    }

    /**
     * Launches the handler on viewModelScope so the call returns at once to the UI.
     */
    fun onSelectTimerEvent(event: SelectTimerEvent) {
        viewModelScope.launch {
            handleSelectTimerEvent(event)
        }
    }

    fun onRunningCountdownEvent(event: RunningCountdownEvent) {
        viewModelScope.launch {
            handleRunningCountdownEvent(event)
        }
    }

    /**
     * Not launched here as a whole; each handler reads the hub's state at once and launches its
     * own coroutine only where it needs a suspend call.
     */
    fun onRunningCustomIntervalEvent(event: RunningCustomIntervalEvent) {
        when (event) {
            RunningCustomIntervalEvent.OnPauseResume -> onRunCustomIntervalPauseResume()
            RunningCustomIntervalEvent.OnStop -> onRunCustomIntervalStop()
            RunningCustomIntervalEvent.OnRestart -> onRunCustomIntervalRestart()
            RunningCustomIntervalEvent.OnNextPhase -> onRunCustomIntervalNextPhase()
            RunningCustomIntervalEvent.OnPrevPhase -> onRunCustomIntervalPrevPhase()
            RunningCustomIntervalEvent.OnExpandBottomSheet -> onRunCustomIntervalSetBottomSheetState(BottomSheetState.EXPANDED)
            RunningCustomIntervalEvent.OnMinimizeBottomSheet -> onRunCustomIntervalSetBottomSheetState(BottomSheetState.MINIMIZED)
            RunningCustomIntervalEvent.OnDismiss -> onRunCustomIntervalDismissed()
        }
    }

    fun onSetupCustomIntervalEvent(event: SetupCustomIntervalEvent) {
        viewModelScope.launch {
            handleSetupCustomIntervalEvent(event)
        }
    }

    fun onSetupCountdownEvent(event: SetupCountdownEvent) {
        viewModelScope.launch {
            handleSetupCountdownEvent(event)
        }
    }

    fun onSetupEmomEvent(event: SetupEmomEvent) {
        viewModelScope.launch {
            handleSetupEmomEvent(event)
        }
    }

    /**
     * Runs in a single coroutine on a snapshot of the state taken once at the start; if the sheet
     * is not RunningEmom, the timer is finished and the event is dropped.
     */
    fun onRunningEmomEvent(event: RunningEmomEvent) {
        viewModelScope.launch {
            val runningState = dashboardBottomSheetHub.state.value as? DashboardBottomSheetState.RunningEmom ?: run {
                finishEmomTimer()
                return@launch
            }
            when (event) {
                RunningEmomEvent.OnPauseResume -> {
                    val currentPaused = runningState.uiData.isPaused
                    val newPaused = !currentPaused
                    val currentPhase = runningState.uiData.phase

                    dashboardBottomSheetHub.updateState { currentState ->
                        if (currentState is DashboardBottomSheetState.RunningEmom) {
                            currentState.copy(
                                uiData = currentState.uiData.copy(isPaused = newPaused)
                            )
                        } else {
                            currentState
                        }
                    }

                    // Resuming restarts the phase that was paused from its stored remaining
                    // seconds: a round paused at 42 s resumes on the service with 42 s, and a
                    // paused lead-in resumes through runEmomCountdown.
                    if (!currentPaused) {
                        timerServiceHelper.pauseTimer()
                    } else {
                        val remainingSeconds = runningState.uiData.phaseRemainingSeconds
                        if (currentPhase == EMOMPhase.COUNTDOWN) {
                            runEmomCountdown(remainingSeconds)
                        } else {
                            val roundToResume = runningState.uiData.currentRound.coerceAtLeast(1)
                            runEmomInterval(
                                isPaused = false,
                                round = roundToResume,
                                remainingSeconds = remainingSeconds
                            )
                        }
                    }
                }

                // Hides the sheet while keeping the RunningEmom state, unlike OnDismiss, which
                // ends the timer.
                RunningEmomEvent.OnStop -> {
                    timerServiceHelper.stopTimerService()
                    viewModelScope.launch {
                        dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnCustomTimerDismiss)
                    }
                    dashboardBottomSheetHub.updateState { currentState ->
                        if (currentState is DashboardBottomSheetState.RunningEmom) {
                            currentState.copy(
                                uiData = currentState.uiData.copy(bottomSheetState = BottomSheetState.HIDDEN)
                            )
                        } else {
                            currentState
                        }
                    }
                }

                RunningEmomEvent.OnRestart -> onRunEmomRestart(runningState)

                RunningEmomEvent.OnNextPhase -> {
                    // Does nothing at the last round. During the lead-in (round 0) this skips
                    // straight to round 1.
                    if (runningState.uiData.currentRound >= runningState.uiData.totalRounds) return@launch
                    timerServiceHelper.stopTimerService()
                    dashboardBottomSheetHub.updateState { currentState ->
                        if (currentState is DashboardBottomSheetState.RunningEmom) currentState.copy(uiData = currentState.uiData.copy(isPaused = false)) else currentState
                    }
                    startEmomInterval(runningState.uiData.currentRound + 1)
                }

                RunningEmomEvent.OnPrevPhase -> {
                    // Does nothing at round 1 or during the lead-in; otherwise the earlier round
                    // restarts from its full length.
                    if (runningState.uiData.currentRound <= 1) return@launch
                    timerServiceHelper.stopTimerService()
                    dashboardBottomSheetHub.updateState { currentState ->
                        if (currentState is DashboardBottomSheetState.RunningEmom) currentState.copy(uiData = currentState.uiData.copy(isPaused = false)) else currentState
                    }
                    startEmomInterval(runningState.uiData.currentRound - 1)
                }

                RunningEmomEvent.OnExpandBottomSheet -> {
                    dashboardBottomSheetHub.updateState { currentState ->
                        if (currentState is DashboardBottomSheetState.RunningEmom) {
                            currentState.copy(
                                uiData = currentState.uiData.copy(bottomSheetState = BottomSheetState.EXPANDED)
                            )
                        } else {
                            currentState
                        }
                    }
                }

                RunningEmomEvent.OnMinimizeBottomSheet -> {
                    dashboardBottomSheetHub.updateState { currentState ->
                        if (currentState is DashboardBottomSheetState.RunningEmom) {
                            currentState.copy(
                                uiData = currentState.uiData.copy(bottomSheetState = BottomSheetState.MINIMIZED)
                            )
                        } else {
                            currentState
                        }
                    }
                }

                // Sets StandBy through finishEmomTimer rather than resetting the hub as the custom
                // interval dismiss does.
                RunningEmomEvent.OnDismiss -> finishEmomTimer()
            }
        }
    }

    /**
     * Does nothing unless the sheet is RunningEmom; it writes the full lead-in first so "00:05"
     * shows before the first tick.
     */
    private suspend fun startCountdownForEmom() {
        if (dashboardBottomSheetHub.state.value !is DashboardBottomSheetState.RunningEmom) return
        updateRunningEmomState(EMOMPhase.COUNTDOWN, 0, EMOM_COUNTDOWN_SECONDS)
        runEmomCountdown(EMOM_COUNTDOWN_SECONDS)
    }

    /**
     * Negative input shows as "00:00"; 125 shows as "02:05".
     */
    internal fun formatTime(totalSeconds: Int): String {
        val safe = totalSeconds.coerceAtLeast(0)
        return "%02d:%02d".format(safe / 60, safe % 60)
    }

    /**
     * Worked results: 60 gives "1 minute", 120 gives "2 minutes", 90 gives "1 min 30 sec", 45
     * gives "45 seconds" and 1 gives "1 second".
     */
    internal fun formatPhaseTotalText(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60

        return when {
            minutes > 0 && seconds == 0 -> "$minutes ${if (minutes == 1) "minute" else "minutes"}"
            minutes > 0 -> "$minutes min $seconds sec"
            else -> "$seconds ${if (seconds == 1) "second" else "seconds"}"
        }
    }

    /**
     * Used for minutes, seconds and round fields alike: " 07 " gives 7, while empty text,
     * non-numeric text and numbers beyond Int range give 0, and negative numbers are raised to 0.
     */
    internal fun String.toSecondsSafe(): Int = trim().toIntOrNull()?.coerceAtLeast(0) ?: 0
}
