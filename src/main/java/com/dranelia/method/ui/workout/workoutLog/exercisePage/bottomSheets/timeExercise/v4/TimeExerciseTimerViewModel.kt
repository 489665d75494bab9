/*
 * Drives the timed-exercise bottom sheet: it holds the sheet's UI state in a StateFlow, runs a
 * two-phase timer through WorkoutTimerServiceHelper, and reports each step to
 * DashboardBottomSheetHub. setInitialData must run first, because it stores the config that every
 * hub event reads; without it those emitters return silently. A run either starts with a READY
 * countdown, whose finish callback launches the main LAST-phase timer, or goes straight to the
 * main timer. Service ticks update the remaining seconds and the mm:ss text and are forwarded as
 * OnTimerTick events; the main timer's finish emits OnTimerFinished and hides the sheet.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.service.workout.CardioTimerPhase
import com.dranelia.method.service.workout.WorkoutTimerData
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.TimerBottomSheetConfig
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.TimerBottomSheetUiDataV2
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.roundToInt

@HiltViewModel
class TimeExerciseTimerViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val exerciseTimerHelper: WorkoutTimerServiceHelper,
    private val dashboardBottomSheetHub: DashboardBottomSheetHub
): BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Single source of UI state; every change goes through update or updateAndGet, so each copy
     * starts from the latest value.
     */
    private val _timerBottomSheetUiData = MutableStateFlow(TimerBottomSheetUiDataV2())
    val timerBottomSheetUiData: StateFlow<TimerBottomSheetUiDataV2> = _timerBottomSheetUiData

    /**
     * Set only by setInitialData; while null, startCountDown, setWorkoutFinished, onTimerTick and
     * both pause emitters return without emitting, and onClosedByUser returns after hiding the
     * sheet.
     */
    private var currentConfig: TimerBottomSheetConfig? = null
    /**
     * Rest length in seconds from the config, passed only into the LAST-phase timer data; it stays
     * 0 until setInitialData runs.
     */
    private var restTimerInSecond = 0L

    fun setInitialData(configData: TimerBottomSheetConfig): Unit = with(configData) {
        // Ignored while the sheet is visible, so a repeat call cannot start a second timer over
        // the running one.
        if (timerBottomSheetUiData.value.isVisible) return
        viewModelScope.launch {
            currentConfig = configData
            var isReadyCountDown = isRunMainTimer
            // A zero remainingTime falls back to the full length: remainingTime 0 with
            // exerciseTime 45 gives 45, while remainingTime 20 gives 20.
            val remSec = if (remainingTime == 0) exerciseTime else remainingTime
            val remainingTimeSsDuplicate = remainingTime
            val isPlayedDuplicate = isPlayed
            restTimerInSecond = restTime.toLong()
            _timerBottomSheetUiData.update {
                it.copy(
                    isInCountDown = isRunMainTimer.not(),
                    remainingTime = remSec,
                    isTimerPaused = isPlayed.not(),
                    exerciseNameText = exerciseName,
                    bottomSheetState = BottomSheetState.MINIMIZED,
                    isVisible = true,
                    givenExerciseTime = exerciseTime,
                )
            }
            // When isRunMainTimer is set, the main timer resumes from remSec out of exerciseTime;
            // otherwise the READY phase runs first with the raw remainingTime and then hands over
            // to the main timer.
            if (isReadyCountDown) {
                startMainWorkoutTimer(
                    exerciseTimeInSecond = remSec,
                    totalExerciseTimeInSecond = exerciseTime,
                    isPlayed = isPlayedDuplicate
                )
            } else {
                // Runs when the READY phase finishes; the main timer then starts playing from the
                // full exerciseTime, not from remSec.
                val onPhaseTimerStarted = {
                    startMainWorkoutTimer(
                        exerciseTimeInSecond = exerciseTime,
                        totalExerciseTimeInSecond = exerciseTime,
                        isPlayed = true
                    )
                }
                startReadyCountDown(
                    exerciseTime = exerciseTime,
                    remainSeconds = remainingTimeSsDuplicate,
                    isPlayed = isPlayedDuplicate,
                    onPhaseTimerStarted = onPhaseTimerStarted
                )
            }
        }
    }

    /**
     * Announces the countdown to the hub, seeds the sheet text, remaining time and paused flag,
     * starts the service in the READY phase and installs the tick and finish callbacks;
     * onPhaseTimerStarted is the only link to the main phase.
     */
    private suspend fun startReadyCountDown(
        exerciseTime: Int,
        remainSeconds: Int = 0,
        isPlayed: Boolean,
        onPhaseTimerStarted: () -> Unit
    ) {
        startCountDown()
        // The label shows the fixed READY_TIME, e.g. "5 sec", while the countdown text below comes
        // from remainSeconds.
        setExerciseTimeText(value = "$READY_TIME sec")
        // Zero-padded minutes and seconds, e.g. 75 seconds becomes "01:15"; Locale.US keeps ASCII
        // digits whatever the device locale.
        setExerciseCountdownText(value = String.format(Locale.US, "%02d:%02d", (remainSeconds / 60), (remainSeconds % 60)))
        setRemainingTime(seconds = remainSeconds)
        setTimerPaused(isPaused = isPlayed.not())

        // An immediate tick is sent only when playing, so the hub sees the starting value before
        // the first service tick; a paused start sends none.
        if (isPlayed) {
            onTimerTick(
                isInCountDown = true,
                remainingSeconds = remainSeconds,
                exerciseTime = exerciseTime
            )
        }

        val timedTimerData = WorkoutTimerData.createTimedTimerData(
            workoutRemainTimeInSecond = remainSeconds.toLong(),
            phaseOfTimer = CardioTimerPhase.READY
        )

        // The service starts paused when isPlayed is false, so the READY phase waits for
        // onPlayTimerPressed.
        exerciseTimerHelper.startTimerService(
            timerData = timedTimerData,
            isPaused = isPlayed.not()
        )
        exerciseTimerHelper.setOnTimerListener(
            onTimerTick = { millisecondRemaining ->
                val remainingSeconds = (millisecondRemaining / 1000.0).roundToInt()
                val countdownStr = String.format(Locale.US, "%02d:%02d", (remainingSeconds / 60), (remainingSeconds % 60))

                _timerBottomSheetUiData.update {
                    it.copy(
                        remainingTime = remainingSeconds,
                        exerciseTimeCountDownText = countdownStr
                    )
                }

                onTimerTick(
                    isInCountDown = true,
                    remainingSeconds = remainingSeconds,
                    exerciseTime = exerciseTime
                )
            },
            onTimerFinish = {
                _timerBottomSheetUiData.update {
                    // Clearing the countdown flag before the main timer starts makes later pause
                    // and tick events report isInCountDownPeriod false.
                    it.copy(
                        isInCountDown = false
                    )
                }

                setExerciseTimeText(value = "${exerciseTime / 60} min ${exerciseTime % 60} sec")
                setRemainingTime(seconds = exerciseTime)

                onPhaseTimerStarted()
            })
    }

    /**
     * Starts the LAST phase for exerciseTimeInSecond remaining out of totalExerciseTimeInSecond;
     * the total defaults to the remaining time when a run restarts from full length.
     */
    private fun startMainWorkoutTimer(
        exerciseTimeInSecond: Int,
        isPlayed: Boolean,
        totalExerciseTimeInSecond: Int = exerciseTimeInSecond
    ) {
        if (isPlayed) {
            onTimerTick(
                isInCountDown = false,
                remainingSeconds = exerciseTimeInSecond,
                exerciseTime = totalExerciseTimeInSecond
            )
        }

        // The config's rest time travels with this phase's service data; the READY data carries
        // none.
        val timedTimerData = WorkoutTimerData.createTimedTimerData(
            workoutRemainTimeInSecond = exerciseTimeInSecond.toLong(),
            phaseOfTimer = CardioTimerPhase.LAST,
            restTimeInSecond = restTimerInSecond
        )

        exerciseTimerHelper.startTimerService(
            timerData = timedTimerData,
            isPaused = isPlayed.not()
        )
        // The sheet's seconds come from setMainTimerValue's rounding while the hub tick uses ceil,
        // so at 4200 ms the sheet shows 00:04 but the event reports 5.
        exerciseTimerHelper.setOnTimerListener(
            onTimerTick = { currentTime ->
            setMainTimerValue(millisecondRemaining = currentTime)
            onTimerTick(
                isInCountDown = false,
                remainingSeconds = ceil(currentTime / 1000.0).toInt(),
                exerciseTime = totalExerciseTimeInSecond
            )
        }, onTimerFinish = {
            viewModelScope.launch {
                // Finishing suspends for the hide delay, so it runs in viewModelScope rather than
                // directly inside the callback.
                setWorkoutFinished()
            }
        })
        // Seeds the sheet with the start value, e.g. 90 seconds shows "01:30", before any service
        // tick arrives.
        setInitialMainTimerValue(initialTimeIntSeconds = exerciseTimeInSecond)
    }


    /**
     * Tells the dashboard which page, exercise and set began counting down; this suspending call
     * completes before the READY text is set.
     */
    private suspend fun startCountDown() {
        val config = currentConfig ?: return
        dashboardBottomSheetHub.emitEvent(
            event = DashboardBottomSheetEvent.OnTimerCountDownStarted(
                pageIndex = config.pageIndex,
                exerciseIndex = config.exerciseIndex,
                setIndex = config.setIndex
            )
        )
    }

    private fun setMainTimerValue(millisecondRemaining: Long) {
        // Math.rint rounds halves to even before roundToInt: 65400 ms gives 65 and "01:05", 2500
        // ms gives 2, and 3500 ms gives 4.
        val sec = Math.rint(millisecondRemaining.toDouble() / 1000).roundToInt()
        // Pads only single digits; minutes above 99 keep every digit, e.g. 6000 seconds gives
        // "100:00".
        val minute = (sec / 60).toString().let {
            if (it.length < 2) "0${it}" else it
        }
        val second = (sec % 60).toString().let {
            if (it.length < 2) "0${it}" else it
        }
        val currentValue = "${minute}:${second}"
        _timerBottomSheetUiData.update {
            it.copy(
                remainingTime = sec,
                exerciseTimeCountDownText = currentValue,
            )
        }
    }

    /**
     * Writes the seconds, then converts them to milliseconds so setMainTimerValue stores the same
     * value along with its text.
     */
    private fun setInitialMainTimerValue(initialTimeIntSeconds: Int) {
        setRemainingTime(seconds = initialTimeIntSeconds)
        setMainTimerValue(initialTimeIntSeconds * 1000L)
    }

    /**
     * isTimerEnd true reports 0 remaining; a user finish reports the seconds still on the sheet.
     * The method emits first, then hides the sheet, then clears isVisible.
     */
    private suspend fun setWorkoutFinished(isTimerEnd: Boolean = true) {
        val config = currentConfig ?: return
        val currentState = timerBottomSheetUiData.value
        // Read before the HIDDEN update below, because that update overwrites the sheet state the
        // duration depends on.
        val animDuration = getHideBottomSheetAnimDuration(currentState = currentState)
        dashboardBottomSheetHub.emitEvent(
            event = DashboardBottomSheetEvent.OnTimerFinished(
                pageIndex = config.pageIndex,
                exerciseIndex = config.exerciseIndex,
                setIndex = config.setIndex,
                exerciseTime = config.exerciseTime,
                remainingTime = if (isTimerEnd) 0 else currentState.remainingTime
            )
        )
        _timerBottomSheetUiData.update {
            it.copy(
                bottomSheetState = BottomSheetState.HIDDEN,
                hideAnimDuration = animDuration
            )
        }
        // Keeps isVisible true for 300 ms after HIDDEN is published; clearing it afterwards also
        // lets setInitialData run again.
        delay(300)
        _timerBottomSheetUiData.update {
            it.copy(
                isVisible = false
            )
        }
    }

    /**
     * Replaces the whole state with defaults; currentConfig and restTimerInSecond keep their
     * values.
     */
    fun resetStates() {
        _timerBottomSheetUiData.update {
            TimerBottomSheetUiDataV2()
        }
    }

    fun resetWorkoutFinish() {
        _timerBottomSheetUiData.update {
            it.copy(
                isFinished = false
            )
        }
    }

    /**
     * Switches only between EXPANDED and MINIMIZED; HIDDEN is set only by the finish and close
     * paths.
     */
    fun setIsExpanded(isExpanded: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(
                bottomSheetState = if (isExpanded) BottomSheetState.EXPANDED
                else BottomSheetState.MINIMIZED,
            )
        }
    }

    private fun setExerciseTimeText(value: String) {
        _timerBottomSheetUiData.update {
            it.copy(exerciseTimeText = value)
        }
    }

    private fun setExerciseCountdownText(value: String) {
        _timerBottomSheetUiData.update {
            it.copy(exerciseTimeCountDownText = value)
        }
    }

    private fun setRemainingTime(seconds: Int) {
        _timerBottomSheetUiData.update {
            it.copy(remainingTime = seconds)
        }
    }

    /**
     * Reads isInCountDown from the state after the write, so the hub event names the current
     * phase. Only the UI and the hub change here; callers such as onPauseTimerPressed pause the
     * service themselves.
     */
    fun setTimerPaused(isPaused: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(isTimerPaused = isPaused)
        }
        val isInCountDown = timerBottomSheetUiData.value.isInCountDown
        if (isPaused)  emitEventTimerPaused(isIntCountDown = isInCountDown)
        else emitEventTimerPauseRemoved(isIntCountDown = isInCountDown)
    }

    /**
     * Both alerts pause the timer first; isDismissAlert is false for the stop alert and true for
     * the close alert.
     */
    fun onStopClicked() = showAlert(isDismissAlert = false)

    fun onCloseTimerDialog() = showAlert(isDismissAlert = true)

    /**
     * Stops the service, hides the sheet and resets remainingTime to givenExerciseTime. The
     * countdown flag comes from the same updateAndGet, so it matches the state just written;
     * without a config the sheet still hides but no OnTimerClosed is sent.
     */
    fun onClosedByUser(givenExerciseTime: Int) {
        exerciseTimerHelper.stopTimerService()
        val isInCountDown = _timerBottomSheetUiData.updateAndGet {
            val animDuration = getHideBottomSheetAnimDuration(currentState = it)
            it.copy(
                remainingTime = givenExerciseTime,
                bottomSheetState = BottomSheetState.HIDDEN,
                hideAnimDuration = animDuration
            )
        }.isInCountDown
        val config = currentConfig ?: return
        viewModelScope.launch(context = Dispatchers.Default) {
            dashboardBottomSheetHub.emitEvent(
                event = DashboardBottomSheetEvent.OnTimerClosed(
                    pageIndex = config.pageIndex,
                    exerciseIndex = config.exerciseIndex,
                    setIndex = config.setIndex,
                    isInCountDownPeriod = isInCountDown
                )
            )
        }
    }

    /**
     * An expanded sheet gets 550 ms to hide; any other state gets 400 ms.
     */
    private fun getHideBottomSheetAnimDuration(
        currentState: TimerBottomSheetUiDataV2
    ) = if (currentState.bottomSheetState == BottomSheetState.EXPANDED) 550 else 400

    /**
     * Pauses the service and marks the sheet paused and alerting, then sends OnTimerPaused
     * whatever the previous paused flag was.
     */
    private fun showAlert(isDismissAlert: Boolean) {
        exerciseTimerHelper.pauseTimer()
        _timerBottomSheetUiData.update {
            it.copy(
                isTimerPaused = true
            )
        }
        val isInCountDown = _timerBottomSheetUiData.updateAndGet {
            it.copy(
                showAlert = true,
                isDismissAlert = isDismissAlert
            )
        }.isInCountDown
        emitEventTimerPaused(isIntCountDown = isInCountDown)
    }

    /**
     * Each call launches its own coroutine, so the method returns before the hub receives the
     * event.
     */
    private fun emitEventTimerPaused(isIntCountDown: Boolean) {
        val config = currentConfig ?: return
        viewModelScope.launch {
            dashboardBottomSheetHub.emitEvent(
                event = DashboardBottomSheetEvent.OnTimerPaused(
                    exerciseIndex = config.exerciseIndex,
                    setIndex = config.setIndex,
                    pageIndex = config.pageIndex,
                    isInCountDownPeriod = isIntCountDown
                )
            )
        }
    }

    private fun emitEventTimerPauseRemoved(isIntCountDown: Boolean) {
        val config = currentConfig ?: return
        viewModelScope.launch {
            dashboardBottomSheetHub.emitEvent(
                event = DashboardBottomSheetEvent.OnTimerPauseRemoved(
                    exerciseIndex = config.exerciseIndex,
                    setIndex = config.setIndex,
                    pageIndex = config.pageIndex,
                    isInCountDownPeriod = isIntCountDown
                )
            )
        }
    }

    /**
     * Clears both alert flags; onStopClicked or onCloseTimerDialog sets them again.
     */
    fun alertShown() {
        _timerBottomSheetUiData.update {
            it.copy(
                showAlert = false,
                isDismissAlert = false
            )
        }
    }

    /**
     * Stops the service, then finishes with isTimerEnd false, so OnTimerFinished carries the
     * seconds left on the sheet rather than 0.
     */
    fun onFinishedByUser() {
        exerciseTimerHelper.stopTimerService()
        viewModelScope.launch {
            setWorkoutFinished(isTimerEnd = false)
        }
    }

    /**
     * Resuming after a cancelled stop always continues the main timer from remTime out of
     * givenExerciseTime, never the READY phase.
     */
    fun onAlertStopCancelled(givenExerciseTime: Int, remTime: Int) {
        onPlayTimerPressed(
            givenExerciseTime = givenExerciseTime,
            remainingTime = remTime,
            isReadyCountDown = false
        )
    }

    /**
     * Pauses the service first, then records the pause and notifies the hub.
     */
    fun onPauseTimerPressed() {
        exerciseTimerHelper.pauseTimer()
        setTimerPaused(isPaused = true)
    }

    /**
     * Clears the pause first, so OnTimerPauseRemoved uses the phase flag as it stood before the
     * restart. With isReadyCountDown the READY phase restarts from remainingTime and then runs a
     * full-length main timer; otherwise the main timer continues from remainingTime.
     */
    fun onPlayTimerPressed(givenExerciseTime: Int, remainingTime: Int, isReadyCountDown: Boolean) {
        viewModelScope.launch {
            setTimerPaused(isPaused = false)
            if (isReadyCountDown) {
                val onTimerStarted = {
                    startMainWorkoutTimer(
                        exerciseTimeInSecond = givenExerciseTime,
                        isPlayed = true
                    )
                }
                startReadyCountDown(
                    exerciseTime = givenExerciseTime,
                    remainSeconds = remainingTime,
                    isPlayed = true,
                    onPhaseTimerStarted = onTimerStarted
                )
            } else {
                startMainWorkoutTimer(
                    exerciseTimeInSecond = remainingTime,
                    totalExerciseTimeInSecond = givenExerciseTime,
                    isPlayed = true
                )
            }
        }
    }

    /**
     * Sends OnTimerTick on Dispatchers.Default, giving the full exerciseTime alongside the
     * remaining seconds, e.g. 30 of 45.
     */
    private fun onTimerTick(
        isInCountDown: Boolean,
        remainingSeconds: Int,
        exerciseTime: Int
    ) {
        val config = currentConfig ?: return
        viewModelScope.launch(context = Dispatchers.Default) {
            dashboardBottomSheetHub.emitEvent(
                event = DashboardBottomSheetEvent.OnTimerTick(
                    pageIndex = config.pageIndex,
                    exerciseIndex = config.exerciseIndex,
                    setIndex = config.setIndex,
                    exerciseTime = exerciseTime,
                    isInCountDownPeriod = isInCountDown,
                    remainingTime = remainingSeconds
                )
            )
        }
    }

    /**
     * Clears the countdown flag, then restarts the main timer from the full exerciseTime in the
     * playing state, skipping the READY phase.
     */
    fun onRestartClicked(exerciseTime: Int) {
        _timerBottomSheetUiData.update {
            it.copy(
                isInCountDown = false
            )
        }
        startMainWorkoutTimer(
            exerciseTimeInSecond = exerciseTime,
            isPlayed = true
        )
    }

    companion object {
        /**
         * Used only as the READY label text; the countdown's length comes from remainSeconds.
         */
        const val READY_TIME = 5
    }
}
