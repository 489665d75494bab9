/*
 * Drives the cardio exercise bottom sheet, which runs a five-second countdown and then each
 * configured phase in turn, all shown through one StateFlow of UI data. setInitialData stores the
 * config and starts either the countdown or a phase partway through. setCountDownPhase and
 * startPhaseTimer each start the timer service and install a tick and finish listener, and each
 * finish advances the phase until close ends the exercise. currentPhaseIndex (-1 during the
 * countdown) and currentTimerRemainingMilliSeconds hold the shared position. Every tick, pause and
 * finish is also sent to the dashboard hub as a copy of the config, which a later setInitialData
 * can resume from.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.CardioPhase
import com.dranelia.method.model.CardioPhaseType
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.service.workout.CardioTimerPhase
import com.dranelia.method.service.workout.WorkoutTimerCardioPhase
import com.dranelia.method.service.workout.WorkoutTimerData
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioBottomSheetConfig
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioBottomSheetUiData
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioTimerState
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState
import com.dranelia.method.utils.Extensions.millisToMMSS
import com.dranelia.method.utils.Extensions.toMillis
import com.dranelia.method.utils.Extensions.toMinutesAndSecondsString
import com.dranelia.method.utils.Extensions.toSeconds
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Length of the ready countdown in seconds, which the view model works with as the literal 5.
 */
const val COUNT_DOWN_TIME_IN_SECONDS = 5L
/**
 * Index that marks the countdown state, both in currentPhaseIndex and in the UI data's phaseIndex.
 */
const val COUNTDOWN_PHASE_INDEX = -1

@HiltViewModel
class CardioTimerViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val exerciseTimerHelper: WorkoutTimerServiceHelper,
    private val dashboardBottomSheetHub: DashboardBottomSheetHub,
) : BaseAppViewModel(
    appContext = appContext,
    savedStateHandle = savedStateHandle,
    internetChecker = internetChecker
) {
    /**
     * Null until setInitialData's coroutine runs, so getExerciseId can return null before then.
     */
    private var exerciseId: Int? = null

    private var exerciseTitle: String? = null

    /**
     * Phases are shared objects, and the listeners write completedTime into them as they run.
     */
    private var phases: List<CardioPhase> = emptyList()

    private val _timerBottomSheetUiData: MutableStateFlow<CardioBottomSheetUiData> =
        MutableStateFlow(CardioBottomSheetUiData())
    val timerBottomSheetUiData: StateFlow<CardioBottomSheetUiData> = _timerBottomSheetUiData.asStateFlow()

    /**
     * -1 means the countdown. Any other value indexes phases, and getOrNull turns an out-of-range
     * index into a null phase.
     */
    private var currentPhaseIndex: Int = -1

    /**
     * Holds the last phase tick plus 300 ms. The value 0 tells startPhaseTimer to start the phase
     * from its full duration, so skip, restart and phase finish all reset it.
     */
    private var currentTimerRemainingMilliSeconds: Long = 0

    /**
     * Base for every hub event, each sent as a copy carrying the current position, and events are
     * skipped while it is null.
     */
    private var currentConfig: CardioBottomSheetConfig? = null

    fun setInitialData(
        newConfig: CardioBottomSheetConfig,
    ) {
        // While the sheet is visible, new configs are ignored; close clears isVisible after its
        // delay, so a new config is accepted again only after that.
        if (timerBottomSheetUiData.value.isVisible) return

        currentConfig = newConfig

        viewModelScope.launch {
            exerciseId = newConfig.exerciseId
            exerciseTitle = newConfig.exerciseTitle
            phases = newConfig.phases

            _timerBottomSheetUiData.update {
                exerciseId = newConfig.exerciseId
                val nextTimerState =
                    if (newConfig.isPlayed) it.cardioTimerState else CardioTimerState.Paused
                it.copy(
                    isVisible = true,
                    isExpanded = false,
                    bottomSheetState = BottomSheetState.MINIMIZED,
                    cardioTimerState = nextTimerState
                )
            }

            val exerciseName = newConfig.exerciseTitle
            setExerciseName(exerciseName)

            // Restore position from config
            currentPhaseIndex = newConfig.startPhaseIndex

            // Start Logic: Countdown vs Running Phase
            if (newConfig.startPhaseIndex <= -1) {
                currentTimerRemainingMilliSeconds = 0 // Countdown doesn't carry over ms
                // For example, a config saved 2 seconds into the countdown restarts it with 3
                // seconds left.
                val remainingCountDownSeconds = 5L - newConfig.elapsedPhaseSeconds
                setCountDownPhase(newConfig.isPlayed, remainingCountDownSeconds)
            } else {
                // The remaining time is the phase length minus the elapsed seconds, floored at
                // zero, for example 60 − 15 = 45 giving 45,000 ms. A result of 0 makes
                // startPhaseTimer run the full duration again.
                val phaseStart = getCurrentPhase()

                // Subtract elapsed seconds to start mid-phase correctly
                val remainingTimeMs = max(
                    (phaseStart?.totalDurationSeconds.orZero()
                            - newConfig.elapsedPhaseSeconds), 0L
                ) * 1000L

                currentTimerRemainingMilliSeconds = remainingTimeMs
                // Passing isPlayed lets a restored paused phase show its progress and start the
                // service paused.
                startPhaseTimer(newConfig.isPlayed)
            }
        }
    }

    // =========================================================================
    // TIMER LOGIC
    // =========================================================================

    /**
     * Starts 5s Countdown.
     * remainTime = 5 - startTime
     *
     */
    private fun setCountDownPhase(isPlayed: Boolean, remainTime: Long = 5) {
        // The countdown has no skip, stop or restart buttons. The null phase selects the countdown
        // colour and icon.
        setSkipButtonsVisible(false)

        setPhaseTimeTotalText(remainTime.toMinutesAndSecondsString())
        setProgressColour(getColourForPhase(null))
        setPhaseNameText("Countdown")
        setStopAndRestartButtonsVisible(false)
        setPhaseIcon(getIconForPhase(null))

        _timerBottomSheetUiData.update {
            // Progress is out of 5, and completed seconds are floored at 1, so remainTime 5 gives
            // 1 rather than 0, and remainTime 3 gives 2.
            val progressValue = 5
            val phaseRemainingSeconds = remainTime
            val remainingTimeText = (1000L * remainTime).millisToMMSS()

            val nextTimerState =
                if (isPlayed) CardioTimerState.Running else CardioTimerState.Paused
            it.copy(
                phaseCompletedSeconds = max(progressValue.toLong() - remainTime, 1L),
                phaseTotalSeconds = progressValue.toLong(),
                phaseRemainingSeconds = phaseRemainingSeconds,
                timeText = remainingTimeText,
                phaseIndex = -1,
                cardioTimerState = nextTimerState,
            )
        }

        // The service gets the remaining countdown seconds with the READY phase, and its second
        // argument is the inverse of isPlayed, so a paused restore passes true.
        exerciseTimerHelper.startTimerService(
            WorkoutTimerData.createCardioTimerData(remainTime, CardioTimerPhase.READY),
            !isPlayed,
        )

        // Each tick adds 300 ms and takes whole seconds, then subtracts from 5. For example, a
        // tick of 2,800 gives 3,100 ms, so currentDone is 3 and timeRemaining is 2. Finishing sets
        // the index to 0 and starts the first phase playing.
        exerciseTimerHelper.setOnTimerListener(
            onTimerTick =
                { countDownTick ->
                    val currentMs = countDownTick + 300
                    val currentDone = currentMs / 1000

                    val timeRemaining = 5 - currentDone
                    _timerBottomSheetUiData.update {
                        it.copy(
                            phaseCompletedSeconds = timeRemaining,
                            phaseRemainingSeconds = currentDone,
                            timeText = currentMs.millisToMMSS(),
                            phaseIndex = -1
                        )
                    }

                    viewModelScope.launch {
                        // The event sends timeRemaining as elapsedPhaseSeconds, so resuming from
                        // it gives 5 − timeRemaining, which equals the same currentDone value.
                        val config = currentConfig
                        if (config != null) {
                            dashboardBottomSheetHub.emitEvent(
                                DashboardBottomSheetEvent.OnCardioTimerTick(
                                    timeRemaining,
                                    config.copy(
                                        startPhaseIndex = -1,
                                        elapsedPhaseSeconds = timeRemaining.toInt(),
                                        isPlayed = true
                                    )
                                )
                            )
                        }
                    }
                },
            onTimerFinish =
                {
                    currentPhaseIndex = 0
                    startPhaseTimer()
                }
        )
    }

    /**
     * Lays out the phase at currentPhaseIndex: buttons, icon, texts and colour. It then derives
     * the remaining seconds from the saved milliseconds or the full duration, pushes progress,
     * reports to the hub and restarts the service with a new listener. It runs inside a coroutine,
     * so callers return before these updates happen.
     */
    private fun startPhaseTimer(isPlayed:Boolean=true) {
        viewModelScope.launch {
            setSkipButtonsVisible(true)
            // Skip is enabled only when a later phase exists, and previous only from the second
            // phase on.
            val hasNext = hasNextPhase()
            setSkipButtonEnabled(hasNext)
            setPreviousButtonsEnabled(currentPhaseIndex > 0)

            setStopAndRestartButtonsVisible(true)

            val phaseStart = getCurrentPhase()
            setPhaseIcon(getIconForPhase(phaseStart))

            // Despite its name, this holds the current phase, whose full duration seeds
            // phaseRemainingSeconds.
            val nextPhaseIndex = phases.getOrNull(currentPhaseIndex)
            setRemainingPhaseTimeSeconds(nextPhaseIndex?.totalDurationSeconds.orZero())

            val currentPhase = getCurrentPhase()
            val text = currentPhase?.totalDurationSeconds.orZero().toMinutesAndSecondsString()
            setPhaseTimeTotalText(text)
            setPhaseTimeTotalSeconds(currentPhase?.totalDurationSeconds.orZero())

            val colour = getColourForPhase(currentPhase)
            setProgressColour(colour)

            setPhaseNameText(currentPhase?.phaseLabel ?: "")

            val phaseDuration = currentPhase?.totalDurationSeconds.orZero()
            // Progress is the phase length minus the remaining seconds. With no saved time it is
            // 0, and on resume it is the part of the phase already run.
            val remainingSeconds = if (currentTimerRemainingMilliSeconds == 0L) {
                phaseDuration
            } else {
                currentTimerRemainingMilliSeconds.toSeconds()
            }
            // The service is told whether this is the final phase.
            val phaseType = if (hasNextPhase()) CardioTimerPhase.MIDDLE else CardioTimerPhase.LAST
            val progressSeconds = phaseDuration - remainingSeconds

            _timerBottomSheetUiData.update {
                val timerState = if (isPlayed) CardioTimerState.Running else CardioTimerState.Paused
                it.copy(
                    phaseCompletedSeconds = progressSeconds,
                    timeText = remainingSeconds.toMillis().millisToMMSS(),
                    phaseIndex = currentPhaseIndex,
                    cardioTimerState = timerState
                )
            }
            // When playing this sends a tick event, otherwise a paused event, and both carry the
            // index and progress needed to resume this phase.
            val config = currentConfig
            if (config != null) {
                if (isPlayed){
                    dashboardBottomSheetHub.emitEvent(
                        DashboardBottomSheetEvent.OnCardioTimerTick(
                            progressSeconds,
                            config.copy(
                                startPhaseIndex = currentPhaseIndex,
                                elapsedPhaseSeconds = progressSeconds.toInt(),
                                isPlayed = true
                            )
                        )
                    )
                }else{
                    dashboardBottomSheetHub.emitEvent(
                        DashboardBottomSheetEvent.OnCardioTimerPaused(
                            config.copy(
                                startPhaseIndex = currentPhaseIndex,
                                elapsedPhaseSeconds = progressSeconds.toInt(),
                                isPlayed = false
                            )
                        )
                    )
                }
            }
            exerciseTimerHelper.startTimerService(
                WorkoutTimerData.createCardioTimerData(
                    remainingSeconds,
                    phaseType,
                    currentPhase?.cardioPhaseType?.name.let {
                        // The phase type's name is passed through a plain let, so a null phase
                        // hands null to from.
                        WorkoutTimerCardioPhase.from(it)
                    }
                ),
                !isPlayed,
            )

            // This replaces the previous listener, and its lambdas capture this phase and its
            // duration. Ticks save the tick plus 300 ms for a later resume, and elapsed time is
            // the phase length minus whole seconds, floored at 0. Finishing records the full
            // duration as completed, clears the saved time and advances.
            exerciseTimerHelper.setOnTimerListener(
                onTimerTick =
                    { exerciseTick ->
                        val currentMs = exerciseTick + 300
                        currentTimerRemainingMilliSeconds = currentMs;

                        val currentDone = currentMs.toSeconds()
                        val timeRemaining =
                            (currentPhase?.totalDurationSeconds.orZero() - currentDone).coerceAtLeast(
                                0L
                            )
                        // The phase's time done so far is written to the CardioPhase held in phases
                        // (the exercise's cardioDetails), which sum to the exercise's completed time.
                        currentPhase?.completedTime = timeRemaining

                        _timerBottomSheetUiData.update {
                            it.copy(
                                phaseCompletedSeconds = timeRemaining,
                                phaseRemainingSeconds = currentDone,
                                timeText = currentMs.millisToMMSS(),
                                phaseIndex = currentPhaseIndex,
                                cardioTimerState = CardioTimerState.Running
                            )
                        }

                        viewModelScope.launch {
                            val config = currentConfig
                            // elapsedPhaseSeconds is total minus currentDone, so startPhaseTimer's
                            // resume computes currentDone seconds remaining again.
                            if (config != null) {
                                dashboardBottomSheetHub.emitEvent(
                                    DashboardBottomSheetEvent.OnCardioTimerTick(
                                        timeRemaining,
                                        config.copy(
                                            startPhaseIndex = currentPhaseIndex,
                                            elapsedPhaseSeconds = timeRemaining.toInt(),
                                            isPlayed = true
                                        )
                                    )
                                )
                            }
                        }
                    },
                onTimerFinish =
                    {
                        currentTimerRemainingMilliSeconds = 0
                        currentPhase?.completedTime = phaseDuration
                        moveToNextPhase()
                    }
            )
        }
    }

    /**
     * The null countdown phase and any type not listed fall back to the primary green.
     */
    private fun getColourForPhase(phase: CardioPhase?) = when (phase?.cardioPhaseType) {
        CardioPhaseType.REST -> R.color.cardio_progress_rest
        CardioPhaseType.COOLDOWN -> R.color.cardio_progress_cool_down
        CardioPhaseType.WARMUP -> R.color.cardio_progress_warm_up
        else -> R.color.new_green_primary_view
    }

    /**
     * Unlike the colour, a null phase gets its own countdown icon, and any other non-null type
     * gets the lightning icon.
     */
    private fun getIconForPhase(phase: CardioPhase?) = when (phase?.cardioPhaseType) {
        CardioPhaseType.REST -> R.drawable.ic_cardio_rest
        CardioPhaseType.COOLDOWN -> R.drawable.ic_cardio_cooldown
        CardioPhaseType.WARMUP -> R.drawable.ic_cardio_warmup
        null -> R.drawable.ic_ready_count_down
        else -> R.drawable.ic_lightning
    }

    // =========================================================================
    // NAVIGATION
    // =========================================================================

    private fun getCurrentPhase(): CardioPhase? {
        return phases.getOrNull(currentPhaseIndex)
    }

    /**
     * On the last phase this closes the sheet as completed instead of advancing.
     */
    private fun moveToNextPhase() {
        if (hasNextPhase()) {
            currentPhaseIndex++
            startPhaseTimer()
        } else {
            close(true)
        }
    }

    /**
     * With three phases this is true at indexes 0 and 1 and false at 2. With no phases and index
     * -1 it is false.
     */
    private fun hasNextPhase(): Boolean {
        return currentPhaseIndex < phases.size - 1
    }

    /**
     * This does nothing at index 0 or during the countdown. Otherwise it clears the completed time
     * of the phase being left, then starts the earlier one.
     */
    private fun moveToPreviousPhase() {
        if (currentPhaseIndex > 0) {
            val phaseItem = phases.getOrNull(currentPhaseIndex)
            phaseItem?.completedTime = null
            currentPhaseIndex--
            startPhaseTimer()
        }
    }

    private fun setPhaseIcon(phaseIcon: Int) {
        _timerBottomSheetUiData.update {
            it.copy(
                phaseIcon = phaseIcon
            )
        }
    }

    private fun setStopAndRestartButtonsVisible(isVisible: Boolean) {
        _timerBottomSheetUiData.update { it.copy(showStopAndRestartButtons = isVisible) }
    }

    private fun setPreviousButtonsEnabled(isEnabled: Boolean) {
        _timerBottomSheetUiData.update { it.copy(previousButtonEnabled = isEnabled) }
    }

    private fun setSkipButtonEnabled(isEnabled: Boolean) {
        _timerBottomSheetUiData.update { it.copy(skipButtonEnabled = isEnabled) }
    }

    private fun setSkipButtonsVisible(isVisible: Boolean) {
        _timerBottomSheetUiData.update { it.copy(skipButtonsVisible = isVisible) }
    }

    /**
     * Set by setInitialData's coroutine and not cleared by close or dispose.
     */
    fun getExerciseId(): Int? {
        return exerciseId
    }

    private fun setExerciseName(exerciseName: String?) {
        _timerBottomSheetUiData.update { it.copy(exerciseName = exerciseName.orEmpty()) }
    }

    private fun setPhaseNameText(text: String) {
        _timerBottomSheetUiData.update { it.copy(phaseName = text) }
    }

    private fun setPhaseTimeTotalSeconds(seconds: Long) {
        _timerBottomSheetUiData.update { it.copy(phaseTotalSeconds = seconds) }
    }

    private fun setProgressColour(colourId: Int) {
        _timerBottomSheetUiData.update {
            it.copy(
                progressColourId = colourId
            )
        }
    }

    fun getExerciseTitle(): String? {
        return exerciseTitle
    }

    /**
     * Clears the timer state after it has been consumed downstream.
     */
    fun resetTimerState() {
        _timerBottomSheetUiData.update { it.copy(cardioTimerState = null) }
    }

    /**
     * Keeps isExpanded and bottomSheetState in step, and close reads isExpanded to pick the hide
     * duration.
     */
    fun setIsExpanded(isExpanded: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(
                isExpanded = isExpanded,
                bottomSheetState = if (isExpanded) BottomSheetState.EXPANDED else BottomSheetState.MINIMIZED
            )
        }
    }

    private fun setPhaseTimeTotalText(text: String) {
        _timerBottomSheetUiData.update {
            it.copy(
                phaseTimeTotalDisplayText = text,
            )
        }
    }

    private fun setRemainingPhaseTimeSeconds(remainingPhaseTime: Long) {
        _timerBottomSheetUiData.update { it.copy(phaseRemainingSeconds = remainingPhaseTime) }
    }

    fun onStopTimerPressed() {
        showAlert(false)
    }

    fun onCloseBtnPressed() {
        showAlert(true)
    }

    /**
     * Pauses the service before showing the alert. isDismissAlert tells the UI whether close or
     * stop opened it.
     */
    private fun showAlert(isClose: Boolean) {
        exerciseTimerHelper.pauseTimer()
        _timerBottomSheetUiData.update {
            it.copy(
                showAlert = true,
                isDismissAlert = isClose,
                cardioTimerState = CardioTimerState.Paused
            )
        }
    }

    /**
     * Clears both alert flags so the same alert is not shown again.
     */
    fun alertShown() {
        _timerBottomSheetUiData.update {
            it.copy(
                showAlert = false,
                isDismissAlert = false,
            )
        }
    }

    /**
     * Stops the service, hides the sheet and reports completion to the hub. isVisible is cleared
     * only after a 300 ms delay, which lets the hide animation run, and setInitialData stays
     * blocked until then.
     */
    fun close(isComplete: Boolean) {
        exerciseTimerHelper.stopTimerService()

        _timerBottomSheetUiData.update {
            // Expanded sheet hides slower (550ms) than the minimized one (400ms)
            val duration = if (it.isExpanded) 550 else 400

            it.copy(
                bottomSheetState = BottomSheetState.HIDDEN,
                hideAnimDuration = duration,
                cardioTimerState = CardioTimerState.Close(isComplete)
            )
        }

        viewModelScope.launch {
            val config = currentConfig
            if (config != null) {
                dashboardBottomSheetHub.emitEvent(
                    DashboardBottomSheetEvent.OnCardioExerciseFinished(
                        config.pageIndex,
                        config.exerciseIndex,
                        isComplete
                    )
                )
            }
            delay(300)
            _timerBottomSheetUiData.update {
                it.copy(
                    isVisible = false
                )
            }
        }
    }

    /**
     * Hard reset of the UI state to its defaults.
     */
    fun resetStates() {
        // Replaces the whole state, including isVisible, with the class defaults.
        _timerBottomSheetUiData.update { CardioBottomSheetUiData() }
    }

    /**
     * Called when user cancels the stop confirmation; simply resumes the timer.
     */
    fun onAlertStopCancelled() {
        onPlayClicked()
    }

    /**
     * Pauses the service and marks the sheet Paused, then reports the position to the hub.
     */
    fun onPauseClicked() {
        exerciseTimerHelper.pauseTimer()
        _timerBottomSheetUiData.update {
            it.copy(cardioTimerState = CardioTimerState.Paused)
        }

        // Without a config only the local pause happens. The event carries the current phase,
        // its progress and isPlayed = false.
        val config = currentConfig ?: return
        // The index and progress are read before the coroutine starts, so the event reflects the
        // moment of pausing. phaseCompletedSeconds holds the same value that ticks send as
        // elapsedPhaseSeconds.
        val pausedPhaseIndex = currentPhaseIndex
        val elapsedSeconds = timerBottomSheetUiData.value.phaseCompletedSeconds
        viewModelScope.launch {
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnCardioTimerPaused(
                    config.copy(
                        startPhaseIndex = pausedPhaseIndex,
                        elapsedPhaseSeconds = elapsedSeconds.toInt(),
                        isPlayed = false
                    )
                )
            )
        }
    }

    /**
     * On the last phase this closes the sheet as completed, because moveToNextPhase does so.
     */
    fun onSkipForwardClicked() {
        currentTimerRemainingMilliSeconds = 0L // Clear any saved time before skipping
        moveToNextPhase()
    }

    /**
     * At the first phase or during the countdown, this only clears the saved time.
     */
    fun onSkipBackClicked() {
        currentTimerRemainingMilliSeconds = 0L // Clear any saved time before skipping
        moveToPreviousPhase()
    }

    fun onPlayClicked() {
        viewModelScope.launch {
            // During the countdown, phaseRemainingSeconds holds the whole seconds left. For
            // example, 3 restarts the countdown at 3 and reports 2 elapsed.
            if (currentPhaseIndex == -1) {
                val seconds = timerBottomSheetUiData.value.phaseRemainingSeconds
                setCountDownPhase(isPlayed = true,seconds)
                // Emitted after the countdown phase has been started
                val config = currentConfig ?: return@launch
                val elapsedSeconds = 5-seconds
                dashboardBottomSheetHub.emitEvent(
                    DashboardBottomSheetEvent.OnCardioTimerTick(
                        elapsedSeconds,
                        config.copy(startPhaseIndex = -1, elapsedPhaseSeconds = elapsedSeconds.toInt(), isPlayed = true)
                    )
                )
            } else {
                // The saved milliseconds from the last tick let the phase resume where it paused.
                startPhaseTimer(isPlayed = true)
            }
        }
    }

    /**
     * With the saved time cleared, startPhaseTimer restarts the current phase from its full
     * length, playing.
     */
    fun onRestartClicked() {
        currentTimerRemainingMilliSeconds = 0L // Clear any saved time before restarting
        startPhaseTimer()
    }

    /**
     * Unlike close, this sends no finished event and keeps the config, phases and index. It stops
     * the service and resets the UI data to hidden defaults at once.
     */
    fun dispose() {
        exerciseTimerHelper.stopTimerService()
        _timerBottomSheetUiData.update {
            CardioBottomSheetUiData(
                isVisible = false,
                bottomSheetState = BottomSheetState.HIDDEN
            )
        }
    }

}
