package com.dranelia.method.ui.quickstartworkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.toSavedCountdownData
import com.dranelia.method.model.toSavedData
import com.dranelia.method.model.toSavedEmomData
import com.dranelia.method.model.toSavedState
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.TimerBottomSheetConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// This file shows one part of the class: the coroutines that open and update the exercise
// timer and select-timer sheets, and the handlers that apply timer and custom timer events
// to the workout state. Members used here that are declared in other parts:
//   val uiState: StateFlow<QuickStartWorkoutUiData>
//   val workoutTimerState: StateFlow<WorkoutTimerData>
//   fun rememberActiveExercise(pageIndex: Int, exerciseIndex: Int, setIndex: Int)
//   fun closeRestTimer()
//   private fun updateSetUiData(pageIndex: Int, exerciseIndex: Int, setIndex: Int, updateSet: (QSWSetUiData) -> QSWSetUiData?)
//   private fun showContactSupportDialog()
//   private fun checkSaveOrDeleteCacheUnderBackground(data: QuickStartWorkoutUiData, with a default value)
class QuickStartWorkoutViewModel(
    private val exerciseTimerHelper: WorkoutTimerServiceHelper,
    private val dashboardBottomSheetHub: DashboardBottomSheetHub,
    private val floatWorkoutController: FloatWorkoutController,
    // other deps
) : BaseAppViewModel() {

    private val _uiState = MutableStateFlow(QuickStartWorkoutUiData())

    fun showExerciseTimerBottomSheet(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        isStartFromCountDown: Boolean = true,
        isPlayed: Boolean = true,
        remainSeconds: Int = 5
    ) {
        viewModelScope.launch {
            // Snapshot taken before isCustomTimerShowing is set below, so the data handed to the
            // timer service does not carry that flag change.
            val updatedUiData = _uiState.value
            val pageUiData = uiState.value.pageList.getOrNull(pageIndex)
            val exerciseUiData = pageUiData?.exercises?.getOrNull(exerciseIndex)
            val setUiData = exerciseUiData?.sets?.getOrNull(setIndex)

            // Any index out of range shows the support dialog and stops here, leaving the rest
            // timer, the cache and the sheet untouched.
            if (pageUiData == null || exerciseUiData == null || setUiData == null) {
                showContactSupportDialog()
                return@launch
            }

            // Runs only after the indices are validated, so an invalid request never closes a
            // running rest timer.
            closeRestTimer()

            // Caches the whole workout with the chosen set, the workout clock's elapsed seconds
            // and the current wall-clock time.
            exerciseTimerHelper.passDataToTimerServiceToSaveCache(
                qswUiData = updatedUiData,
                pageIndex = pageIndex,
                exerciseIndex = exerciseIndex,
                setIndex = setIndex,
                elapsedTime = workoutTimerState.value.seconds,
                timeInMillis = System.currentTimeMillis()
            )

            // The flag and the active exercise are recorded for every exercise type, even though
            // only TIME exercises open the timer sheet below.
            _uiState.update {
                it.copy(
                    isCustomTimerShowing = true
                )
            }
            rememberActiveExercise(pageIndex, exerciseIndex, setIndex)

            // Trigger the TimerBottomSheet state in the Hub, only for TIME exercises
            if (exerciseUiData.type != ExerciseType.TIME) return@launch

            val exerciseTitle = exerciseUiData.name
            val originalTime = exerciseUiData.exerciseTime
            val totalSets = exerciseUiData.sets.size
            val restTime = exerciseUiData.restTime
            // One-based label for display, e.g. setIndex 2 gives "3".
            val currentSetNumber = (setIndex + 1).toString()

            // The config takes the negation of isStartFromCountDown, so starting from the
            // countdown means the countdown is not skipped. The exercise time is truncated to
            // whole units by toInt().
            dashboardBottomSheetHub.updateState { DashboardBottomSheetState.TimerBottomSheet(TimerBottomSheetConfig(
                exerciseTitle,
                originalTime.toInt(),
                pageIndex,
                exerciseIndex,
                setIndex,
                currentSetNumber,
                totalSets,
                !isStartFromCountDown,
                remainSeconds,
                isPlayed,
                restTime
            ))
            }
        }
    }

    fun showSelectTimerBottomSheet() {
        viewModelScope.launch {
            // The hub switches to the select step first, then the flag is raised.
            dashboardBottomSheetHub.updateState { DashboardBottomSheetState.CustomTimer.SelectTimer }
            _uiState.update { it.copy(isCustomTimerShowing = true) }
        }
    }

    // ========== Collector Functions ==========

    private fun collectWorkoutViewState() {
        // Collects on the IO dispatcher for the life of viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            floatWorkoutController.state.collect(
                FloatWorkoutNavCollector(this@QuickStartWorkoutViewModel)
            )
        }
    }

    // CashTimerSection Setup Cash Management
    internal fun handleSetupCustomIntervalUpdated(
        event: DashboardBottomSheetEvent.OnSetupCustomIntervalUpdated
    ) {
        // Setup events store only the config. Each update replaces the saved timer state wholesale
        // and then re-checks the cache.
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(customTimerSavedState = event.config.toSavedState())
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleRunCustomIntervalUpdated(
        event: DashboardBottomSheetEvent.OnRunCustomIntervalUpdated
    ) {
        // Run events store the live timer data together with its config.
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(
                customTimerSavedState = event.updatedData.toSavedData(event.config)
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleSetupCountdownUpdated(
        event: DashboardBottomSheetEvent.OnSetupCountdownUpdated
    ) {
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(customTimerSavedState = event.config.toSavedState())
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleRunCountdownUpdated(
        event: DashboardBottomSheetEvent.OnRunCountdownUpdated
    ) {
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(
                customTimerSavedState = event.updatedData.toSavedCountdownData(event.config)
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleSetupEmomUpdated(
        event: DashboardBottomSheetEvent.OnSetupEmomUpdated
    ) {
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(customTimerSavedState = event.config.toSavedState())
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleRunEmomUpdated(
        event: DashboardBottomSheetEvent.OnRunEmomUpdated
    ) {
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(
                customTimerSavedState = event.updatedData.toSavedEmomData(event.config)
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleCustomTimerDismissed() {
        // Dismissal clears both the showing flag and the saved timer state.
        _uiState.update { it.copy(isCustomTimerShowing = false, customTimerSavedState = null) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun clearCustomTimerCache() {
        // Unlike dismissal, this keeps isCustomTimerShowing as it is.
        _uiState.update { it.copy(customTimerSavedState = null) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    // End CashTimerSection Setup Cash Management

    // TimerBottomSheetSection - Timer Flow

    /**
     * Safely updates the timer bottom sheet state only if it is currently being displayed.
     */
    private fun onTimerBottomSheetUpdated(
        onUpdate: (TimerBottomSheetConfig) -> TimerBottomSheetConfig) {
        // If the hub shows any other sheet, the update is dropped and the current state is
        // returned unchanged.
        dashboardBottomSheetHub.updateState {
            currentState ->
            if (currentState is DashboardBottomSheetState.TimerBottomSheet) {
                val currentConfig = currentState.config
                currentState.copy(onUpdate(currentConfig))
            } else {
                currentState
            }
        }
    }

    internal fun handleTimerCountdownStarted(event: DashboardBottomSheetEvent.OnTimerCountDownStarted) {
        // Marks only the addressed set; a set finished earlier is flagged as not completed again.
        updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
                setData ->
            setData.copy(
                isCountDownStarted = true,
                isTimedSetCompleted = false
            )
        }
    }

    internal fun handleTimerTick(event: DashboardBottomSheetEvent.OnTimerTick) {
        // During the countdown only the sheet changes; the set's completedTime stays as it was.
        if (event.isInCountDownPeriod) {
            onTimerBottomSheetUpdated { current -> current.copy(
                isCountDownSkipped = false,
                remainingSeconds = event.remainingTime,
                isPlaying = true
            )
            }
        } else {
            // Elapsed time is derived from the remaining time, e.g. time 60 and remaining 45 gives
            // completedTime 15.
            updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
                    setData ->
                setData.copy(
                    completedTime = setData.time - event.remainingTime,
                    isCountDownStarted = false,
                    isTimerInProgress = true,
                    isTimedSetCompleted = false
                )
            }
            onTimerBottomSheetUpdated { current -> current.copy(
                isCountDownSkipped = true,
                remainingSeconds = event.remainingTime,
                isPlaying = true
            )
            }
        }
    }

    internal fun handleTimerPaused(event: DashboardBottomSheetEvent.OnTimerPaused) {
        if (event.isInCountDownPeriod) {
            onTimerBottomSheetUpdated { current -> current.copy(
                isCountDownSkipped = false,
                isPlaying = false
            ) }
        } else {
            // Shows the time still left on the set, e.g. time 90 and completedTime 15 leave 75
            // seconds, shown as "1m 15s".
            updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
                    setData ->
                setData.copy(
                    isCountDownStarted = false,
                    isTimerInProgress = false,
                    isTimedSetCompleted = false,
                    displayTime = "${(setData.time - setData.completedTime) / 60}m ${(setData.time - setData.completedTime) % 60}s"
                )
            }
            onTimerBottomSheetUpdated { current -> current.copy(
                isCountDownSkipped = true,
                isPlaying = false
            ) }
        }
    }

    internal fun handleTimerPauseRemoved(event: DashboardBottomSheetEvent.OnTimerPauseRemoved) {
        if (event.isInCountDownPeriod) {
            onTimerBottomSheetUpdated { current -> current.copy(
                isCountDownSkipped = false,
                isPlaying = true
            ) }
        } else {
            // A completed set or one already running yields null instead of a copy; only a paused,
            // unfinished set is switched back to in progress.
            updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) { setData ->
                if (setData.isTimedSetCompleted) null
                else if (setData.isTimerInProgress) null // Nothing to do
                else setData.copy(
                    isCountDownStarted = false,
                    isTimerInProgress = true,
                    isTimedSetCompleted = false
                )
            }
            onTimerBottomSheetUpdated { current -> current.copy(
                isCountDownSkipped = true,
                isPlaying = true
            ) }
        }
    }

}
