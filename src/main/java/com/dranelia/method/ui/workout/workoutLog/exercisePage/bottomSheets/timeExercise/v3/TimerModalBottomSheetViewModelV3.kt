/*
 * Drives the timed-exercise bottom sheet by running a short ready countdown and then a main
 * exercise countdown through WorkoutTimerServiceHelper, and mirroring each tick into one
 * TimerBottomSheetUiData state. setInitialData must be called first; it stores the exercise fields
 * and picks where to start. Each timer phase starts the service and then installs its own tick and
 * finish listeners, so later updates come from those callbacks. Flags such as
 * readyTimerStartStatus, showAlert and finishDialogShowStatus are raised here and cleared again by
 * the UI through readyTimerStarted, alertShown and resetWorkoutFinish.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.service.workout.WorkoutTimerData
import com.dranelia.method.service.workout.WorkoutTimerPhase
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.TimerBottomSheetUiData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class TimerModalBottomSheetViewModelV3 @Inject constructor(
    @ApplicationContext
    appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val workoutTimerServiceHelper: WorkoutTimerServiceHelper,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Set only by setInitialData; outside callers can read it but not change it.
     */
    var exerciseId: Int? = null
        private set

    var exerciseName: String? = null
        private set

    /**
     * Passed only to the main timer's service data, never to the ready phase.
     */
    private var restTimeInSecond: Long = 0L

    var setNo: String? = null
        private set


    /**
     * Single UI state for the sheet; every setter below changes one field through update, so
     * concurrent callback writes never lose other fields.
     */
    private val _timerBottomSheetUiData = MutableStateFlow(TimerBottomSheetUiData())
    val timerBottomSheetUiData: StateFlow<TimerBottomSheetUiData> = _timerBottomSheetUiData


    // other data
    private val _currentTimeInSecondsData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Remaining main-timer seconds for outside observers; -1 is posted when the timer reaches its
     * end. It is set with postValue, so timer callbacks may write it from any thread.
     */
    val currentTimeInSecondsData: LiveData<Int> = _currentTimeInSecondsData

    /**
     * @param exerciseName name of the exercise
     * @param exerciseTime given time for exercise
     * @param setNo current set number
     * @param totalSets total sets of the exercise
     * @param onlyMainTimer start with only main timer
     * @param remainingTime remaining time to complete exercise time in previous session
     */
    fun setInitialData(
        exerciseId: Int? = null,
        exerciseName: String,
        exerciseTime: Int,
        setNo: String,
        totalSets: Int,
        onlyMainTimer: Boolean,
        remainingTime: Int = 0,
        currentTimeInSeconds: Int? = null,
        restTimeInSecond: Long,
    ) {
        this.exerciseId = exerciseId
        this.exerciseName = exerciseName
        this.setNo = setNo
        this.restTimeInSecond = restTimeInSecond

        // A nonzero remainingTime from an earlier session wins over the full exercise time, e.g.
        // remainingTime 40 with exerciseTime 60 shows 40.
        _timerBottomSheetUiData.update {
            it.copy(
                exerciseName = exerciseName,
                setNo = setNo,
                totalSets = totalSets,
                remainingTimeOfCurrentSet = if (remainingTime != 0) remainingTime else exerciseTime,
                exerciseTime = exerciseTime,
            )
        }

        // With onlyMainTimer, a nonzero currentTimeInSeconds (or else remainingTime) skips the
        // ready phase and resumes the main timer at that value; if both resolve to 0,
        // startCountDown still runs the ready countdown.
        if (onlyMainTimer) {
            _timerBottomSheetUiData.update {
                it.copy(isReadyCountDown = false)
            }

            startCountDown(
                exerciseTime = exerciseTime,
                remTime = currentTimeInSeconds ?: remainingTime
            )
        } else {
            startCountDown(exerciseTime = exerciseTime)
        }
    }

    /**
     * Get ready and start main timer for exercise
     * @param exerciseTime exercise time in total
     * @param remTime remaining exercise time to complete from previous session
     * @param forceRemTimeAsNewTime force to consider remTime and not READY_TIME
     * @param onReadyTimerFinish a lambda to start main timer
     */
    private fun startReadyCountDown(
        exerciseTime: Int,
        remTime: Int = 0,
        forceRemTimeAsNewTime: Boolean = false,
        onReadyTimerFinish: () -> Unit,
    ) {
        // Without forceRemTimeAsNewTime the ready phase always lasts READY_TIME seconds, ignoring
        // the passed remTime.
        var remTime = if (!forceRemTimeAsNewTime) READY_TIME else remTime

        setExerciseTimeText(exerciseTime = "$READY_TIME sec")
        // Text is built as "00:0" plus the value, so READY_TIME 5 shows "00:05".
        setExerciseCountdownText(countdownText = "00:0${remTime}")
        setRemainingTime(remainingTime = remTime)

        workoutTimerServiceHelper.startTimerService(
            WorkoutTimerData.createTimedTimerData(
                exerciseTimeInSecond = remTime,
                workoutTimerPhase = WorkoutTimerPhase.READY,
            )
        )
        // Each tick turns milliseconds into rounded seconds, e.g. 3400 ms becomes 3 and shows
        // "00:03".
        workoutTimerServiceHelper.setOnTimerListener(
            onMillisUntilFinishListener = {
                val duration = it.toDouble() / 1000
                setExerciseCountdownText(
                    countdownText = "00:0${duration.roundToInt()}"
                )
                setRemainingTime(
                    remainingTime = duration.roundToInt()
                )
            },
            onTimerReachedListener = {
                if (exerciseTime == 0) {
                    // An exercise time of 0 goes straight from the ready phase to the finished
                    // state without starting a main timer.
                    onTimerFinished()
                } else {
                    setIsReadyCountDown(false)
                    // Shows the full exercise length, e.g. 90 seconds gives "1 min 30 sec".
                    setExerciseTimeText(
                        exerciseTime = "${exerciseTime / 60} min ${exerciseTime % 60} sec"
                    )
                    setRemainingTime(
                        remainingTime = exerciseTime
                    )
                    // Main timer starts only after the UI has been switched out of ready mode and
                    // its remaining time reset.
                    onReadyTimerFinish()
                }
            },
        )
        // Raises a one-shot flag for the UI, which it clears through readyTimerStarted.
        startReadyTimer()
    }

    private fun onTimerFinished() {
        // -1 marks completion for observers of currentTimeInSecondsData, unlike any real remaining
        // second count.
        updateCurrentRemainTimeInSeconds(timeInSeconds = -1)
        setRemainingTime(0)
        setWorkoutFinished()
    }

    private fun updateCurrentRemainTimeInSeconds(timeInSeconds: Int) {
        _currentTimeInSecondsData.postValue(timeInSeconds)
    }

    /**
     * Uses the LAST phase and carries restTimeInSecond, unlike the READY phase.
     */
    private fun startMainWorkoutTimer(exerciseTimeInSecond: Int) {
        workoutTimerServiceHelper.startTimerService(
            WorkoutTimerData.createTimedTimerData(
                exerciseTimeInSecond = exerciseTimeInSecond,
                workoutTimerPhase = WorkoutTimerPhase.LAST,
                restTimeInSecond = restTimeInSecond,
            )
        )
        // Each tick updates the mm:ss text, the remaining seconds in the UI state and the LiveData
        // together.
        workoutTimerServiceHelper.setOnTimerListener(
            onMillisUntilFinishListener = {
                setMainTimerValue(millisUntilFinished = it)
                val duration = (it.toDouble() / 1000).roundToInt()
                setRemainingTime(
                    remainingTime = duration
                )
                updateCurrentRemainTimeInSeconds(timeInSeconds = duration)
            },
            onTimerReachedListener = {
                onTimerFinished()
            },
        )
        // Shows the full starting value at once, before the first tick arrives.
        setInitialMainTimerValue(exerciseTimeInSecond = exerciseTimeInSecond)
    }

    private fun startReadyTimer() {
        _timerBottomSheetUiData.update {
            it.copy(readyTimerStartStatus = true)
        }
    }

    fun readyTimerStarted() {
        _timerBottomSheetUiData.update {
            it.copy(readyTimerStartStatus = false)
        }
    }

    private fun setMainTimerValue(millisUntilFinished: Long) {
        // Math.rint rounds halves to even, so 90500 ms becomes 90 seconds and shows "01:30".
        val timerInSec = Math.rint(millisUntilFinished.toDouble() / 1000).roundToInt()

        var minuteText = (timerInSec / 60).toString()
        // Pads to two digits only when shorter, so 65 seconds reads "01:05"; 100 minutes or more
        // keeps three digits.
        minuteText = if (minuteText.length < 2) {
            "0${minuteText}"
        } else minuteText

        var secondText = (timerInSec % 60).toString()
        secondText = if (secondText.length < 2) {
            "0${secondText}"
        } else secondText

        setExerciseCountdownText(
            countdownText = "$minuteText:$secondText"
        )
    }

    private fun setInitialMainTimerValue(exerciseTimeInSecond: Int) {
        setRemainingTime(
            remainingTime = exerciseTimeInSecond
        )
        setMainTimerValue(millisUntilFinished = exerciseTimeInSecond * 1000L)
    }

    /**
     * Start countdown for exercise
     * @param exerciseTime duration of time
     * @param remTime remaining time of previous session
     * @param isReadyCountDownContinuation whether to continue the ready countdown with remTime
     */
    private fun startCountDown(
        exerciseTime: Int,
        remTime: Int = 0,
        isReadyCountDownContinuation: Boolean = false,
    ) {
        // A zero remTime means a fresh start with the ready phase; a nonzero one resumes either
        // the ready phase (continuation) or the main timer directly.
        if (remTime != 0) {
            // Resuming the ready phase uses remTime as its length, but the main timer that follows
            // still runs the full exerciseTime.
            if (isReadyCountDownContinuation) {
                // start from ready timer
                startReadyCountDown(
                    exerciseTime = exerciseTime,
                    remTime = remTime,
                    forceRemTimeAsNewTime = true,
                    onReadyTimerFinish = {
                        // start main timer
                        startMainWorkoutTimer(exerciseTimeInSecond = exerciseTime)
                    })
            } else {
                // start from main workout timer
                startMainWorkoutTimer(exerciseTimeInSecond = remTime)
            }
        } else {
            // start from scratch
            startReadyCountDown(
                exerciseTime = exerciseTime,
                onReadyTimerFinish = {
                    // start main timer
                    startMainWorkoutTimer(exerciseTimeInSecond = exerciseTime)
                },
            )
        }
    }

    /**
     * UI clears this flag again through resetWorkoutFinish.
     */
    private fun setWorkoutFinished() {
        _timerBottomSheetUiData.update {
            it.copy(finishDialogShowStatus = true)
        }
    }

    fun resetWorkoutFinish() {
        _timerBottomSheetUiData.update {
            it.copy(finishDialogShowStatus = false)
        }
    }

    /**
     * Only stores the value for the UI; no timer behaviour depends on it.
     */
    fun setIsExpanded(value: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(isExpanded = value)
        }
    }

    /**
     * Set the exercise time in text format
     */
    private fun setExerciseTimeText(exerciseTime: String) {
        _timerBottomSheetUiData.update {
            it.copy(exerciseTimeText = exerciseTime)
        }
    }

    /**
     * Set exercise countdown time
     */
    private fun setExerciseCountdownText(countdownText: String) {
        _timerBottomSheetUiData.update {
            it.copy(exerciseCountdownText = countdownText)
        }
    }

    /**
     * Set the value of total remaining time of the set in seconds
     */
    private fun setRemainingTime(remainingTime: Int) {
        _timerBottomSheetUiData.update {
            it.copy(remainingTimeOfCurrentSet = remainingTime)
        }
    }

    /**
     * Set timer countdown status
     */
    private fun setIsReadyCountDown(isReadyCountDown: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(isReadyCountDown = isReadyCountDown)
        }
    }

    fun setTimerPaused(value: Boolean) {
        _timerBottomSheetUiData.update {
            it.copy(isTimerPaused = value)
        }
    }

    /**
     * Pauses the timer and asks for a stop alert rather than a close alert.
     */
    fun onStopClicked() {
        showAlert(
            showCloseAlert = false,
        )
    }

    /**
     * Same as onStopClicked, but flags the alert as a close request.
     */
    fun onCloseTimerDialog(isReadyCountDown: Boolean) {
        showAlert(
            showCloseAlert = true,
            isReadyCountDown = isReadyCountDown
        )
    }

    fun onCloseConfirmed(
        givenExerciseTime: Int,
    ) {
        // Stops the service and resets the remaining time to the full given time rather than the
        // paused value.
        workoutTimerServiceHelper.stopTimerService()
        setRemainingTime(
            remainingTime = givenExerciseTime
        )
    }

    private fun showAlert(
        showCloseAlert: Boolean,
        isReadyCountDown: Boolean = false,
    ) {
        // Pausing happens before the alert flag is raised, so the timer is held while the alert is
        // open.
        onPauseClicked(isReadyCountDown = isReadyCountDown)

        _timerBottomSheetUiData.update {
            it.copy(
                showAlert = true,
                alertCloseStatus = showCloseAlert
            )
        }
    }

    /**
     * Clears both alert fields so the same alert is not shown again.
     */
    fun alertShown() {
        _timerBottomSheetUiData.update {
            it.copy(
                showAlert = false,
                alertCloseStatus = false
            )
        }
    }

    /**
     * Stops the service and shows the finish dialog without posting -1 to
     * currentTimeInSecondsData.
     */
    fun onAlertStopConfirm() {
        workoutTimerServiceHelper.stopTimerService()
        setWorkoutFinished()
    }

    fun onAlertStopCancelled(
        givenExerciseTime: Int,
        remTime: Int,
    ) {
        // Resumes via the main-timer path when remTime is nonzero; a remTime of 0 restarts from
        // the ready phase.
        onPlayClicked(
            givenExerciseTime = givenExerciseTime,
            remTime = remTime,
            isReadyCountDown = false
        )
    }

    fun onPauseClicked(isReadyCountDown: Boolean,) {
        // Only pauses the service and marks the UI as paused; the countdown is resumed later
        // through onPlayClicked.
        workoutTimerServiceHelper.pauseTimer()
        setTimerPaused(true)
    }

    fun onPlayClicked(
        givenExerciseTime: Int,
        remTime: Int,
        isReadyCountDown: Boolean,
    ) {
        // Play does not unpause the service; it starts a new countdown from remTime through
        // startCountDown.
        setTimerPaused(false)
        startCountDown(
            exerciseTime = givenExerciseTime,
            remTime = remTime,
            isReadyCountDownContinuation = isReadyCountDown
        )
    }

    /**
     * Restart skips the ready phase entirely and runs the main timer for the full exerciseTime.
     */
    fun onRestartClicked(exerciseTime: Int) {
        setTimerPaused(false)
        setIsReadyCountDown(false)
        startMainWorkoutTimer(
            exerciseTimeInSecond = exerciseTime
        )
    }



    companion object {
        /**
         * Length in seconds of the ready countdown that runs before the main timer.
         */
        const val READY_TIME = 5
    }
}
