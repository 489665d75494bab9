package com.dranelia.method.ui.quickstartworkout

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.quickstartworkout.helper.toQSWExerciseUiModel
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCreateWorkoutUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExercisePageUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWTimeUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.EditExerciseFragmentResultData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class QuickStartWorkoutViewModel @Inject constructor(
    @param:ApplicationContext val context: Context,
    private val lazyAppStore: Lazy<AppDataStore>,
    private val lazyGson: Lazy<Gson>,
    private val floatWorkoutController: FloatWorkoutController,
    private val exerciseTimerHelper: WorkoutTimerServiceHelper,
) : BaseAppViewModel() {
    private val _uiState = MutableStateFlow(QuickStartWorkoutUiData())
    val uiState: StateFlow<QuickStartWorkoutUiData> = _uiState.asStateFlow()
    private val _restTimeState = MutableStateFlow<QSWTimeUiModel?>(null)
    val restTimeState = _restTimeState.asStateFlow()
    val workoutViewState: StateFlow<FloatWorkoutState> =
        floatWorkoutController.state
            .map { it.workoutViewState }
            .stateIn(viewModelScope, SharingStarted.Eagerly, floatWorkoutController.state.value.workoutViewState)
    val workoutElapsedTime: StateFlow<Long?> = exerciseTimerHelper.elapsedTime

    private var currentPageIndex = 0
    private var currentExerciseIndex = 0

    fun onGetEditExerciseResult() {
        viewModelScope.launch(Dispatchers.IO) {
            // The indexes are copied before any suspension so that the rest of this run uses one
            // pair even if the fields change meanwhile.
            val currentPageIndex = currentPageIndex
            val currentExerciseIndex = currentExerciseIndex
            val resultStr = lazyAppStore.get().getStringBy("edit_exercise_result_data").firstOrNull()
            val resultData =
                lazyGson.get().fromJsonOrNull(resultStr.orEmpty(), EditExerciseFragmentResultData::class.java)
            val newExerciseData = resultData?.exerciseData
            val currentExercise = getExerciseAt(currentPageIndex, currentExerciseIndex)

            // Returns without resetting the remembered indexes when there is no readable result or
            // the exercise no longer exists.
            if (newExerciseData == null || currentExercise == null) {
                return@launch
            }

            val user = DataManager.getInstance().currentUser
            val preferredUnit = WeightUnit.from(user?.preferences?.workoutWeightUnit)
            // The set count is forced to the current exercise's count, so an edit never adds or
            // drops set rows already on screen.
            val mappedExercise = newExerciseData.copy(sets = currentExercise.sets.size.toString())
                .toQSWExerciseUiModel(preferredUnit)

            // Only these four fields come from the edit; all other fields of the exercise stay as
            // they were.
            updateExerciseUiData(currentPageIndex, currentExerciseIndex) { exerciseUiData ->
                exerciseUiData.copy(
                    type = mappedExercise.type,
                    sets = mappedExercise.sets,
                    restTime = mappedExercise.restTime,
                    exerciseTime = mappedExercise.exerciseTime,
                )
            }
            resetRememberIndexes()
        }
    }

    fun deleteExercise() {
        viewModelScope.launch(Dispatchers.Default) {
            val currentPageIndex = currentPageIndex
            val currentExerciseIndex = currentExerciseIndex
            if (!isRememberedExerciseAvailable(currentPageIndex, currentExerciseIndex)) {
                return@launch
            }

            val currentUiState = _uiState.value
            val updatedPages = mutableListOf<QSWExercisePageUiData>()
            // Index of each kept page after removal; exercise codes are renumbered with it.
            var newPageIndex = 0

            currentUiState.pageList.forEachIndexed { pageIndex, page ->
                when {
                    pageIndex < currentPageIndex -> {
                        updatedPages += page
                        newPageIndex += 1
                    }

                    pageIndex == currentPageIndex -> {
                        val newExercises = page.exercises.filterIndexed { index, _ ->
                            index != currentExerciseIndex
                        }
                        // If the removed exercise was the page's only one, the page is dropped and
                        // newPageIndex is not advanced. Later pages then move down one, e.g. with
                        // three pages, removing page 1's last exercise renumbers page 2 as 1.
                        if (newExercises.isNotEmpty()) {
                            val updatedPage = page.copy(
                                exercises = updateExerciseCodeInPage(newExercises, newPageIndex)
                                    .toImmutableList(),
                            )
                            updatedPages += updatedPage
                            newPageIndex += 1
                        }
                    }

                    else -> {
                        // Pages after the removal are always rebuilt, because their index may have
                        // shifted.
                        val updatedPage = page.copy(
                            exercises = updateExerciseCodeInPage(
                                page.exercises.toMutableList(),
                                newPageIndex,
                            ).toImmutableList(),
                        )
                        updatedPages += updatedPage
                        newPageIndex += 1
                    }
                }
            }
            // The old last page may have been removed, so the flag is set again on whatever page
            // is now last; on an empty list lastIndex is -1 and the check skips it.
            val lastIndex = updatedPages.lastIndex
            if (lastIndex in updatedPages.indices) {
                updatedPages[lastIndex] = updatedPages[lastIndex].copy(isLastPage = true)
            }
            _uiState.update { state ->
                state.copy(
                    isEmpty = updatedPages.isEmpty(),
                    pageList = updatedPages.toImmutableList(),
                    currentPage = state.currentPage.coerceIn(0, maxOf(updatedPages.lastIndex, 0)),
                    isChanged = true,
                )
            }
            checkSaveOrDeleteCacheUnderBackground()
            resetRememberIndexes()
        }
    }

    fun checkToShowRestTimer(exercise: QSWExerciseUiData) {
        viewModelScope.launch {
            val isRestTimerOn =
                try {
                    DataManager
                        .getInstance()
                        .currentUser
                        ?.preferences
                        ?.workoutRestTimer
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    null
                }

            // No user, no preference or a failed read all mean no rest timer.
            if (isRestTimerOn == null) return@launch
            if (isRestTimerOn == 1) {
                // A rest countdown already running in the timer service wins over the exercise's
                // configured rest time.
                val time = exerciseTimerHelper.restTimeRemainingInSecond
                if (time != null) showRestTimer(time) else showRestTimer(exercise.restTime)
            }
        }
    }

    private fun showRestTimer(restTime: Long) {
        // Zero or negative rest time shows nothing and leaves the current state unchanged.
        if (restTime <= 0L) return
        _restTimeState.update { _ -> QSWTimeUiModel(restTime) }
    }

    fun closeRestTimer() {
        exerciseTimerHelper.stopTimerService()
        _restTimeState.update { _ -> null }
    }

    fun saveInfoCreateWorkout(workoutInfo: QSWCreateWorkoutUiModel) {
        // Only these four fields are copied onto a default model, so any other field of the
        // argument is reset.
        val targetUiState =
            QSWCreateWorkoutUiModel().copy(
                name = workoutInfo.name,
                category = workoutInfo.category,
                overview = workoutInfo.overview,
                coverImageUri = workoutInfo.coverImageUri,
            )
        _uiState.update { state ->
            state.copy(
                workoutName = workoutInfo.name.text,
                qswWorkoutInfo = targetUiState,
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    fun closeScreen() {
        floatWorkoutController.closeWorkoutView()
    }

    fun emitEventDragDown() {
        viewModelScope.launch {
            val viewState = floatWorkoutController.state.value.workoutViewState
            // Drag down only minimizes from EXPANDED or OPENED; in other states it is ignored.
            if (viewState == FloatWorkoutState.EXPANDED ||
                viewState == FloatWorkoutState.OPENED
            ) {
                floatWorkoutController.setMinimizedState()
            }
        }
    }

    fun emitEventDragUp() {
        viewModelScope.launch {
            if (floatWorkoutController.state.value.workoutViewState == FloatWorkoutState.MINIMIZED) {
                floatWorkoutController.setExpandedState(true)
            }
        }
    }

    fun clearInfoCreateWorkout() {
        // Skips the cache write when there is nothing to clear.
        if (uiState.value.qswWorkoutInfo == null) {
            return
        }

        _uiState.update { state -> state.copy(qswWorkoutInfo = null) }

        checkSaveOrDeleteCacheUnderBackground()
    }

    /**
     * Runs the callback at once with the current state; it gets null when there is no incomplete
     * exercise.
     */
    fun checkNotCompletedExercise(onResult: ((Pair<Int, QSWExerciseUiData>?) -> Unit)) {
        val currentUiState = _uiState.value
        val result = currentUiState.notCompletedExercise
        onResult.invoke(result)
    }
}
