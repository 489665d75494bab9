package com.dranelia.method.ui.quickstartworkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.model.CustomTimerSavedState
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.toBottomSheetState
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData
import com.dranelia.method.ui.quickstartworkout.model.WorkoutTimerData
import com.dranelia.method.ui.uimodel.quickstartworkout.OldQuickStartWorkoutCacheData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

class QuickStartWorkoutViewModel(
    private val qswUseCase: QuickStartWorkoutUseCase,
    private val dashboardBottomSheetHub: DashboardBottomSheetHub
) : BaseAppViewModel() {

    private val _uiState = MutableStateFlow(
        QuickStartWorkoutUiData(
            isLoading = true
        )
    )
    val uiState: StateFlow<QuickStartWorkoutUiData> = _uiState.asStateFlow()
    private val _workoutTimerState = MutableStateFlow(WorkoutTimerData())
    private var workoutTimerJob: Job? = null

    /**
     * Loads workout cache, trying the old cache format first and then the current one.
     * The workout timer is restored only from the current cache format.
     */
    private suspend fun getUiDataFromCache(): QuickStartWorkoutUiData? {
        // The old cache format takes priority. When it yields data, the workout timer is not
        // started.
        val cache: OldQuickStartWorkoutCacheData? = qswUseCase.getOldCache()
        val oldUiData = cache?.toUiData()
        if (oldUiData != null) {
            return oldUiData
        }
        val qswCache = qswUseCase.getCache() ?: return null
        setAndRunWorkoutTimer(qswCache.workoutTimer)
        return qswCache.toUiData()
    }

    /**
     * Starts a workout timer that increments every second.
     *
     * @param startSeconds timer start value in seconds
     */
    private fun setAndRunWorkoutTimer(startSeconds: Int) {
        // Once the timer holds a nonzero value, later calls are ignored, so reloading the cache
        // never resets the elapsed time.
        if (_workoutTimerState.value.seconds > 0) return

        // Any earlier ticker is cancelled first, so only one coroutine increments the state.
        cancelSafeIfRunning(workoutTimerJob)
        workoutTimerJob = viewModelScope.launch(Dispatchers.Default) {
            _workoutTimerState.update {
                WorkoutTimerData(
                    seconds = startSeconds,
                    timeInText = getTimeText(startSeconds)
                )
            }

            // The start value stays visible for a full second before the first increment.
            delay(1000)

            while (true) {
                _workoutTimerState.update {
                    val incrementedSeconds = it.seconds + 1
                    WorkoutTimerData(
                        seconds = incrementedSeconds,
                        timeInText = getTimeText(incrementedSeconds)
                    )
                }

                delay(1000)
            }
        }
    }

    /**
     * Formats elapsed seconds into `MM:SS` text.
     *
     * @param elapsedSeconds total elapsed workout seconds
     * @return formatted timer string
     */
    private fun getTimeText(elapsedSeconds: Int): String {
        val minutes = elapsedSeconds / 60
        val sec = elapsedSeconds % 60
        // Locale.US keeps ASCII digits on any device locale. Minutes are not wrapped into hours,
        // so 3725 seconds gives "62:05".
        return String.Companion.format(Locale.US, "%02d:%02d", minutes, sec)
    }

    /**
     * Checks if exercise timer should be displayed and updates the state.
     *
     * @return `true` if exercise timer is shown, otherwise `false`
     */
    private fun checkIfExerciseTimerIsRunning(): Boolean {
        val currentState = uiState.value
        val types = listOf(ExerciseType.TIME, ExerciseType.CARDIO)

        // Only the first timed exercise with a visible timer, in page and exercise order, is
        // restored. Its first such set is used.
        for ((pageIndex, pageData) in currentState.pageList.withIndex()) {
            for ((exerciseIndex, exerciseData) in pageData.exercises.withIndex()) {
                if (exerciseData.type !in types) {
                    continue
                }
                val setIndex = exerciseData.sets.indexOfFirst { it.isTimerVisible }
                if (setIndex < 0) {
                    continue
                }

                val setData = exerciseData.sets[setIndex]
                // A set still in its ready state resumes as a 5-second countdown instead of its
                // remaining set time.
                val totalTime = if (setData.isTimerInReady) {
                    5L
                } else {
                    setData.time - setData.completedTime
                }
                showExerciseTimerBottomSheet(
                    pageIndex = pageIndex,
                    exerciseIndex = exerciseIndex,
                    setIndex = setIndex,
                    isStartFromCountDown = setData.isTimerInReady,
                    isPlayed = !setData.isTimerPaused,
                    remainSeconds = totalTime.toInt()
                )
                return true
            }
        }
        return false
    }

    /**
     * Checks if a custom timer should be displayed and updates the state.
     *
     * @return `true` if a saved custom timer state exists, otherwise `false`
     */
    private fun checkIfCustomTimerIsRunning(): Boolean {
        // Returns true whenever a saved state exists. This includes a RunningEmom state whose
        // conversion gives null, in which case no sheet is shown.
        val customTimerSavedState = _uiState.value.customTimerSavedState ?: return false

        when (customTimerSavedState) {
            is CustomTimerSavedState.SetupCustomInterval -> {
                dashboardBottomSheetHub.updateState {
                    customTimerSavedState.toBottomSheetState()
                }
                _uiState.update { it.copy(isCustomTimerVisible = true) }
            }

            is CustomTimerSavedState.RunningInterval -> {
                val (config, data) = customTimerSavedState.toRunningIntervalState()
                dashboardBottomSheetHub.updateState {
                    DashboardBottomSheetState.RunningInterval(
                        config = config,
                        data = data
                    )
                }
                _uiState.update { it.copy(isCustomTimerVisible = true) }
            }

            is CustomTimerSavedState.SetupCountdown -> {
                dashboardBottomSheetHub.updateState {
                    customTimerSavedState.toBottomSheetState()
                }
                _uiState.update { it.copy(isCustomTimerVisible = true) }
            }

            is CustomTimerSavedState.RunningCountdown -> {
                dashboardBottomSheetHub.updateState {
                    customTimerSavedState.toBottomSheetState()
                }
                _uiState.update { it.copy(isCustomTimerVisible = true) }
            }

            is CustomTimerSavedState.SetupEmom -> {
                dashboardBottomSheetHub.updateState {
                    customTimerSavedState.toBottomSheetState()
                }
                _uiState.update { it.copy(isCustomTimerVisible = true) }
            }

            is CustomTimerSavedState.RunningEmom -> {
                val runningState = customTimerSavedState.toBottomSheetState()
                if (runningState != null) {
                    dashboardBottomSheetHub.updateState {
                        runningState
                    }
                    _uiState.update { it.copy(isCustomTimerVisible = true) }
                }
            }
        }
        return true
    }

    /**
     * Rebuilds the interval timer config and UI data from a saved running interval state.
     */
    private fun CustomTimerSavedState.RunningInterval.toRunningIntervalState():
            Pair<CustomIntervalTimerConfig, CustomIntervalTimerUiData> {

        data class PhaseStep(
            val phase: CustomIntervalPhase,
            val round: Int,
            val totalSeconds: Int
        )

        val sequence = mutableListOf<PhaseStep>()
        // The 5-second countdown is always step 0. Phases with zero seconds are skipped, so the
        // saved currentPhase indexes this compacted list. For example, with no warm-up, index 1 is
        // the first interval.
        sequence.add(PhaseStep(CustomIntervalPhase.COUNTDOWN, 0, 5))
        if (warmUpTotalSeconds > 0) {
            sequence.add(PhaseStep(CustomIntervalPhase.WARM_UP, 0, warmUpTotalSeconds))
        }
        // If totalRounds is zero or negative, no interval or rest steps are added.
        for (rr in 1..totalRounds) {
            if (intervalTotalSeconds > 0) {
                sequence.add(PhaseStep(CustomIntervalPhase.INTERVAL, rr, intervalTotalSeconds))
            }
            if (restTotalSeconds > 0) {
                sequence.add(PhaseStep(CustomIntervalPhase.REST, rr, restTotalSeconds))
            }
        }
        if (coolDownTotalSeconds > 0) {
            sequence.add(PhaseStep(CustomIntervalPhase.COOL_DOWN, 0, coolDownTotalSeconds))
        }

        val config = CustomIntervalTimerConfig(
            warmUpSeconds = warmUpTotalSeconds,
            rounds = totalRounds,
            intervalSeconds = intervalTotalSeconds,
            restSeconds = restTotalSeconds,
            coolDownSeconds = coolDownTotalSeconds
        )

        // The countdown step is always present, so the list is never empty. A saved phase index
        // outside the list is clamped to the first or last step.
        val idx = currentPhase.coerceIn(0, sequence.lastIndex.coerceAtLeast(0))
        val step = sequence.getOrNull(idx) ?: return config to CustomIntervalTimerUiData()
        // Kept at least 1 so the progress division cannot be by zero. For total 45 and elapsed 30,
        // remaining is 15, progress is about 0.33 and the duration text is "00:15".
        val total = step.totalSeconds.coerceAtLeast(1)
        val remaining = (total - elapsedSeconds).coerceAtLeast(0)
        val progress = (remaining.toFloat() / total.toFloat()).coerceIn(0f, 1f)

        // This counts INTERVAL steps only, so it equals totalRounds when intervalTotalSeconds is
        // positive and is 0 otherwise.
        val intervalSum = sequence.count { it.phase == CustomIntervalPhase.INTERVAL }
        val totalMin = step.totalSeconds / 60
        val totalSec = step.totalSeconds % 60
        // Examples: 120 gives "2 minutes", 90 gives "1 min 30 sec", 45 gives "45 seconds" and 1
        // gives "1 second".
        val totalText = when {
            totalMin > 0 && totalSec == 0 -> "$totalMin minute${if (totalMin == 1) "" else "s"}"
            totalMin > 0 -> "$totalMin min $totalSec sec"
            else -> "$totalSec second${if (totalSec == 1) "" else "s"}"
        }

        // The resulting state always starts muted. The countdown is active only while 1 to 3
        // seconds remain. Decrease shows only at step 1 and increase only at the final step.
        return config to CustomIntervalTimerUiData(
            phase = step.phase,
            totalSeconds = total,
            elapsedSeconds = elapsedSeconds,
            currentRound = step.round,
            totalRounds = intervalSum,
            durationText = String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60),
            progress = progress,
            isMuted = true,
            isCountDownActive = remaining in 1..3,
            showDecreaseDuration = idx == 1,
            showIncreaseDuration = idx == sequence.lastIndex,
            totalSumSecondsText = totalText
        )
    }
}
