/*
 * Runs a cardio interval session for a bottom sheet. It shows a five-second countdown, then runs
 * each CardioPhase in list order, with the timing handled by WorkoutTimerServiceHelper, whose tick
 * and finish callbacks drive every UI change. Screen state lives in one StateFlow of
 * CardioBottomSheetUiData that small setters patch one field at a time. Phase-index,
 * remaining-time and tick events go out as LiveData, which the observer clears back to null
 * through the posted* methods. currentPhaseIndex (-1 for the countdown) and
 * currentTimerRemainingMilliSeconds (0 for a full-length start) tie the flow together, and
 * setInitialData must run first to load the phases and start the timer.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.CardioPhase
import com.dranelia.method.model.CardioPhaseType
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.service.workout.WorkoutTimerCardioPhase
import com.dranelia.method.service.workout.WorkoutTimerData
import com.dranelia.method.service.workout.WorkoutTimerPhase
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioBottomSheetUiData
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.WorkoutState
import com.dranelia.method.utils.Extensions.millisToMMSS
import com.dranelia.method.utils.Extensions.toMillis
import com.dranelia.method.utils.Extensions.toMinutesAndSecondsString
import com.dranelia.method.utils.Extensions.toSeconds
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CardioModalBottomSheetViewModelV3 @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val workoutTimerServiceHelper: WorkoutTimerServiceHelper
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * Set only by setInitialData, as is exerciseName; the private setters keep callers from
     * changing either afterwards.
     */
    var exerciseId: Int? = null
        private set

    var exerciseName: String? = null
        private set

    /**
     * Phases in play order; their completedTime values are written during ticks and cleared on
     * skip back, so these same objects carry progress into setWorkoutFinished.
     */
    private var phases: List<CardioPhase> = emptyList()

    private val _timerBottomSheetUiData = MutableStateFlow(CardioBottomSheetUiData())
    val timerBottomSheetUiData: StateFlow<CardioBottomSheetUiData> = _timerBottomSheetUiData
    /**
     * Remaining time of the running phase, refreshed on every tick; startPhaseTimer resumes from
     * it when non-zero, so callers set it to 0 to start a phase at full duration, and -1 marks the
     * end of the workout.
     */
    private var currentTimerRemainingMilliSeconds = 0L

    /**
     * Posts the current phase index with that phase's completedTimeSeconds on every phase-timer
     * tick.
     */
    private val _onMainTimerTick = MutableLiveData<Pair<Int, Long>>()
    val onMainTimerTick: LiveData<Pair<Int, Long>> = _onMainTimerTick
    /**
     * -1 while the pre-start countdown runs or before anything starts; 0 and up index into phases.
     */
    private var currentPhaseIndex = -1

    /**
     * Emits the new index whenever updatePhaseIndex runs, then null once the observer calls
     * postedPhaseIndex, so each change is consumed once.
     */
    private val _phaseIndexData = MutableLiveData<Int?>()
    val phaseIndexState: LiveData<Int?> = _phaseIndexData


    private val _currentRemainTimeInMilliSecondsData = MutableLiveData<Long?>()
    val currentRemainTimeInMilliSecondsData: LiveData<Long?> =
        _currentRemainTimeInMilliSecondsData

    /**
     * Stores the exercise and phases, then starts the countdown when startPhaseIndex is -1 or
     * resumes at that index. The resume time comes from currentTimeInMilliseconds, else from the
     * phase's remainingTimeSeconds plus one second, else 0; for example, 30 seconds gives 30,000 +
     * 1,000 = 31,000 ms. A result of 0 makes startPhaseTimer use the full phase duration. The
     * index is assigned directly, so phaseIndexState is not posted on restore.
     */
    fun setInitialData(
        exerciseId: Int? = null,
        exerciseName: String,
        phases: List<CardioPhase>,
        startPhaseIndex: Int = -1,
        currentTimeInMilliseconds: Long? = null
    ) {
        viewModelScope.launch {
            this@CardioModalBottomSheetViewModelV3.exerciseId = exerciseId
            this@CardioModalBottomSheetViewModelV3.exerciseName = exerciseName
            this@CardioModalBottomSheetViewModelV3.phases = phases
            setExerciseName(exerciseName)

            if (startPhaseIndex == -1) {
                startCountDown()
            } else {
                // Restore from the saved index
                currentPhaseIndex = startPhaseIndex

                // Use exact saved time or fall back to the phase's remaining time
                val remainingTime = currentTimeInMilliseconds
                    ?: (getCurrentPhase()?.remainingTimeSeconds?.toMillis()
                        ?.plus(1000))  // plus one second
                        .orZero()

                updateCurrentRemainTime(remainingTime)
                startPhaseTimer()
            }

        }
    }


    /**
     * Replaces the list without touching currentPhaseIndex or restarting the timer; getOrNull
     * turns an index past the new end into a null phase.
     */
    fun setCardioPhases(cardioPhases: List<CardioPhase>) {
        phases = cardioPhases
    }

    /**
     * Shows the countdown with phase index -1 and no skip, stop or restart buttons, then starts
     * the service for COUNT_DOWN_TIME_IN_SECONDS + 1, which is 6 seconds while the text shows 5.
     * Its finish moves to index 0 and starts the first phase.
     */
    private fun startCountDown() {
        // Set the initial UI state
        setTimerPaused(false)
        setSkipButtonsVisible(false)
        setPhaseTimeTotalText(COUNT_DOWN_TIME_IN_SECONDS.toMinutesAndSecondsString())
        setPhaseTimeTotalSeconds(COUNT_DOWN_TIME_IN_SECONDS)
        setProgressColour(getColourForPhase(null))
        // Set the phase name text
        setPhaseNameText("Countdown")
        setStopAndRestartButtonsVisible(false)
        setPhaseIcon(getIconForPhase(null))
        setCurrentPhase(-1)
        setPhaseTimeCountdownText(
            COUNT_DOWN_TIME_IN_SECONDS
                .toMillis()
                .millisToMMSS()
        )
        setRemainingPhaseTimeSeconds(COUNT_DOWN_TIME_IN_SECONDS)

        // Start the timer and set the listener to start the phase timer
        workoutTimerServiceHelper.startTimerService(
            data = WorkoutTimerData.createCardioTimerData(
                totalTime = COUNT_DOWN_TIME_IN_SECONDS + 1,
                timerPhase = WorkoutTimerPhase.READY
            )
        )
        workoutTimerServiceHelper.setOnTimerListener(
            onTick = { remainingMs ->
                setPhaseTimeCountdownText(remainingMs.millisToMMSS())
                setRemainingPhaseTimeSeconds(remainingMs.toSeconds())
            },
            onFinished = {
                updatePhaseIndex(0)

                startPhaseTimer()
            }
        )

    }

    /**
     * Builds the UI for the phase at currentPhaseIndex and starts the service for it. Previous is
     * enabled only past index 0, and skip only when another phase follows. The last phase is sent
     * as LAST and all others as MIDDLE.
     */
    private fun startPhaseTimer() {
        // Set the initial UI state
        setTimerPaused(false)
        setSkipButtonsVisible(true)
        setSkipButtonEnabled(hasNextPhase())
        setPreviousButtonsEnabled(currentPhaseIndex > 0)
        setStopAndRestartButtonsVisible(true)
        setPhaseIcon(getIconForPhase(getCurrentPhase()))
        setCurrentPhase(currentPhaseIndex)
        setRemainingPhaseTimeSeconds(phases.getOrNull(currentPhaseIndex)?.totalDurationSeconds.orZero())
        // Captured once here, so the tick handler below measures completed time against this
        // phase's duration.
        val currentPhase = getCurrentPhase()
        setPhaseTimeTotalText(getCurrentPhase()?.totalDurationSeconds.orZero().toMinutesAndSecondsString())
        setPhaseTimeTotalSeconds(getCurrentPhase()?.totalDurationSeconds.orZero())
        setProgressColour(getColourForPhase(getCurrentPhase()))
        // Set the phase name text
        setPhaseNameText(getCurrentPhase()?.phaseLabel.orEmpty())
        // 0 means a fresh start at the full duration in seconds; otherwise the phase resumes from
        // the saved remaining time, which is how pause followed by play continues a phase.
        val startingTime = if (currentTimerRemainingMilliSeconds == 0L) {
            getCurrentPhase()?.totalDurationSeconds.orZero()
        } else {
            currentTimerRemainingMilliSeconds.toSeconds()
        }
        val phase = when {
            hasNextPhase().not() -> WorkoutTimerPhase.LAST
            else -> WorkoutTimerPhase.MIDDLE
        }
        workoutTimerServiceHelper.startTimerService(
            data = WorkoutTimerData.createCardioTimerData(
                totalTime = startingTime,
                timerPhase = phase,
                cardioType = WorkoutTimerCardioPhase.from(getCurrentPhase()?.cardioPhaseType?.name)
            )
        )
        // Each tick records completed seconds as duration minus remaining, never below 0; a 60 s
        // phase with 45,000 ms left records 15. It then saves the remaining time for resume and
        // republishes the running total. On finish the saved time is zeroed, so the next phase
        // starts in full.
        workoutTimerServiceHelper.setOnTimerListener(
            onTick = { remainingMs ->
                setPhaseTimeCountdownText(remainingMs.millisToMMSS())
                setRemainingPhaseTimeSeconds(remainingMs.toSeconds())
                setCompletedSeconds(
                    (currentPhase?.totalDurationSeconds.orZero() - remainingMs.toSeconds()).coerceAtLeast(
                        0
                    )
                )
                updateCurrentRemainTime(remainingMs)
                setTotalTimeCompletedSeconds(getTotalCompletedSecondsUpToCurrentPhase())
                _onMainTimerTick.postValue(
                    currentPhaseIndex to getCurrentPhase()?.completedTimeSeconds.orZero()
                )
            },
            onFinished = {
                updateCurrentRemainTime(0)
                moveToNextPhase()
            }
        )

    }

    /**
     * A null phase (the countdown) and any unlisted type use the primary green; because the when
     * keys on the type, a phase whose type is null also gets green.
     */
    private fun getColourForPhase(cardioPhase: CardioPhase?) =
        when (cardioPhase?.cardioPhaseType) {
            null -> {
                R.color.new_green_primary_view
            }

            CardioPhaseType.COOLDOWN -> {
                R.color.cardio_progress_cool_down
            }

            CardioPhaseType.REST -> {
                R.color.cardio_progress_rest
            }

            CardioPhaseType.WARMUP -> {
                R.color.cardio_progress_warm_up
            }

            else -> {
                R.color.new_green_primary_view
            }
        }

    /**
     * The ready icon appears only for a null phase, which is the countdown; unlisted types fall
     * back to the lightning icon.
     */
    private fun getIconForPhase(cardioPhase: CardioPhase?) = if (cardioPhase == null) {
        R.drawable.ic_ready_count_down
    } else when (cardioPhase.cardioPhaseType) {
        CardioPhaseType.COOLDOWN -> R.drawable.ic_cardio_cooldown
        CardioPhaseType.REST -> R.drawable.ic_cardio_rest
        CardioPhaseType.WARMUP -> R.drawable.ic_cardio_warmup
        else -> R.drawable.ic_lightning
    }

    /**
     * Null during the countdown (index -1) or when the index is past the end of phases.
     */
    private fun getCurrentPhase() = phases.getOrNull(currentPhaseIndex)

    /**
     * Writes into the shared CardioPhase object, so the value stays in phases, where the running
     * total and setWorkoutFinished read it.
     */
    private fun setCompletedSeconds(time: Long) {
        getCurrentPhase()?.completedTime = time
    }

    /**
     * Sums completedTime over phases 0 through the current one, counting null as 0; with index 2
     * and values 60, 30 and 10 it returns 100. Later phases are left out, and the countdown
     * returns 0.
     */
    private fun getTotalCompletedSecondsUpToCurrentPhase(): Long {
        if (currentPhaseIndex < 0) return 0

        return phases
            .take(currentPhaseIndex + 1) // Include current
            .sumOf { it.completedTime.orZero() }
    }

    /**
     * Advances and restarts the timer when a phase follows. Otherwise it posts -1 as the remaining
     * time and marks the workout complete with isDismiss false, which also hands the phase list to
     * the UI.
     */
    private fun moveToNextPhase() {
        if (hasNextPhase()) {
            updatePhaseIndex(currentPhaseIndex + 1)
            startPhaseTimer()
        } else {
            updateCurrentRemainTime(-1L)
            getTotalCompletedSecondsUpToCurrentPhase()
            setWorkoutFinished(false)
        }
    }

    /**
     * With 3 phases, this is true for indexes -1, 0 and 1 and false at 2; with an empty list it is
     * false even at -1.
     */
    private fun hasNextPhase() = currentPhaseIndex < phases.size - 1

    /**
     * Clears the current phase's completedTime before stepping back, so its partial time drops out
     * of the running total; at index 0 or during the countdown it does nothing.
     */
    private fun moveToPreviousPhase() {
        if (currentPhaseIndex > 0) {
            phases.getOrNull(currentPhaseIndex)?.completedTime = null
            updatePhaseIndex(currentPhaseIndex - 1)
            startPhaseTimer()
        }
    }

    /**
     * Each setter below replaces one field through update, which swaps in the copy atomically, so
     * calls from timer callbacks and the UI do not overwrite each other's fields.
     */
    private fun setCurrentPhase(currentPhase: Int) {
        _timerBottomSheetUiData.update {
            it.copy(
                currentPhase = currentPhase
            )
        }
    }

    private fun setPhaseIcon(phaseIcon: Int) {
        _timerBottomSheetUiData.update {
            it.copy(phaseIcon = phaseIcon)
        }
    }

    private fun setStopAndRestartButtonsVisible(stopAndRestartButtonsVisible: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(stopAndRestartButtonsVisible = stopAndRestartButtonsVisible)
        }
    }

    private fun setPreviousButtonsEnabled(previousButtonsEnabled: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(previousButtonsEnabled = previousButtonsEnabled)
        }
    }

    private fun setSkipButtonEnabled(skipButtonEnabled: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(skipButtonEnabled = skipButtonEnabled)
        }
    }

    private fun setSkipButtonsVisible(skipButtonsVisible: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(skipButtonsVisible = skipButtonsVisible)
        }
    }

    private fun setExerciseName(exerciseName: String) {
        _timerBottomSheetUiData.update {
            it.copy(exerciseName = exerciseName)
        }
    }

    private fun setPhaseNameText(phaseName: String) {
        _timerBottomSheetUiData.update {
            it.copy(currentPhaseName = phaseName)
        }
    }

    private fun setPhaseTimeTotalSeconds(phaseTimeTotalSeconds: Long) {
        _timerBottomSheetUiData.update {
            it.copy(phaseTimeTotalSeconds = phaseTimeTotalSeconds)
        }
    }

    private fun setProgressColour(progressColour: Int) {
        _timerBottomSheetUiData.update {
            it.copy(progressColour = progressColour)
        }
    }

    /**
     * Shares workoutState with setTimerPaused, so a later pause or play replaces the completion
     * state; isDismiss travels inside WorkoutComplete to the observer.
     */
    private fun setWorkoutFinished(isDismiss: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(
                phaseList = phases,
                workoutState = WorkoutState.WorkoutComplete(isDismiss)
            )
        }
    }

    fun resetWorkoutFinish() {
        _timerBottomSheetUiData.update {
            it.copy(
                workoutState = null
            )
        }
    }

    fun setIsExpanded(isExpanded: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(isExpanded = isExpanded)
        }
    }

    private fun setPhaseTimeTotalText(phaseTimeTotalText: String) {
        _timerBottomSheetUiData.update {
            it.copy(currentPhaseTotalTimeSeconds = phaseTimeTotalText)
        }
    }

    private fun setPhaseTimeCountdownText(phaseTimeCountdownText: String) {
        _timerBottomSheetUiData.update {
            it.copy(currentPhaseCountDownText = phaseTimeCountdownText)
        }
    }

    private fun setTotalTimeCompletedSeconds(totalTimeCompletedSeconds: Long) {
        _timerBottomSheetUiData.update {
            it.copy(totalTimeCompletedSeconds = totalTimeCompletedSeconds)
        }
    }

    private fun setRemainingPhaseTimeSeconds(remainingPhaseTimeSeconds: Long) {
        _timerBottomSheetUiData.update {
            it.copy(remainingPhaseTimeSeconds = remainingPhaseTimeSeconds)
        }
    }

    /**
     * Only toggles between TimerPaused and TimerRunning in the UI state; the service itself is
     * paused in onPauseClicked.
     */
    private fun setTimerPaused(timerPaused: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(
                workoutState = if (timerPaused) {
                    WorkoutState.TimerPaused
                } else {
                    WorkoutState.TimerRunning
                }
            )
        }
    }

    fun onStopClicked() {
        showAlert(false)
    }

    fun onCloseTimerDialog() {
        showAlert(true)
    }

    /**
     * Pauses the timer before raising the confirmation flag, so no time runs while the alert is
     * up; isCloseClicked tells the observer whether close or stop raised it.
     */
    private fun showAlert(isClose: Boolean) {
        onPauseClicked()
        _timerBottomSheetUiData.update {
            it.copy(
                showStopConfirmationAlert = true,
                isCloseClicked = isClose
            )
        }
    }

    /**
     * Resets both alert flags, so later state emissions do not raise the alert again.
     */
    fun alertShown() {
        _timerBottomSheetUiData.update {
            it.copy(
                showStopConfirmationAlert = false,
                isCloseClicked = false
            )
        }
    }

    /**
     * Stops the service, then marks completion with the given isDismiss and skips any remaining
     * phases.
     */
    fun onAlertStopConfirm(isDismiss: Boolean) {
        workoutTimerServiceHelper.stopTimerService()
        setWorkoutFinished(isDismiss)
    }

    /**
     * Resumes through onPlayClicked: a phase continues from its saved remaining time, but a paused
     * countdown starts over at 5 seconds, because startCountDown does not read the saved time.
     */
    fun onAlertStopCancelled() {
        onPlayClicked()
    }

    fun onPauseClicked() {
        workoutTimerServiceHelper.pauseTimer()
        setTimerPaused(true)
    }

    /**
     * Zeroing first makes the next phase start at full length; on the last phase this ends the
     * workout instead.
     */
    fun onSkipForwardClicked() {
        updateCurrentRemainTime(0)
        moveToNextPhase()
    }

    /**
     * Zeroing first makes the previous phase start at full length rather than resume.
     */
    fun onSkipBackClicked() {
        updateCurrentRemainTime(0)
        moveToPreviousPhase()
    }

    /**
     * Index -1 means the countdown has not finished, so it reruns in full; otherwise the current
     * phase resumes.
     */
    fun onPlayClicked() {
        if (currentPhaseIndex == -1) {
            startCountDown()
        } else {
            startPhaseTimer()
        }
    }

    /**
     * Zeroing the saved time makes startPhaseTimer begin the current phase at its full duration.
     */
    fun onRestartClicked() {
        updateCurrentRemainTime(0)
        startPhaseTimer()
    }

    /**
     * Sets the field at once but posts the LiveData asynchronously, so this class reads the new
     * index immediately while observers receive it later.
     */
    private fun updatePhaseIndex(phaseIndex: Int) {
        this.currentPhaseIndex = phaseIndex
        _phaseIndexData.postValue(this.currentPhaseIndex)
    }

    fun postedPhaseIndex() {
        _phaseIndexData.postValue(null)
    }

    /**
     * Receives live milliseconds from ticks, 0 to force a full-length start, or -1 at the end of
     * the workout.
     */
    private fun updateCurrentRemainTime(remainTimeInMilliSeconds: Long) {
        currentTimerRemainingMilliSeconds = remainTimeInMilliSeconds
        _currentRemainTimeInMilliSecondsData.postValue(remainTimeInMilliSeconds)
    }

    fun postedCurrentRemainTime() {
        _currentRemainTimeInMilliSecondsData.postValue(null)
    }

    companion object {
        /**
         * Countdown length shown to the user; the service is started with one second more.
         */
        private const val COUNT_DOWN_TIME_IN_SECONDS = 5L
    }
}
