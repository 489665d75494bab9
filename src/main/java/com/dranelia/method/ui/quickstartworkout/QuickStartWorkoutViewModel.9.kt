package com.dranelia.method.ui.quickstartworkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExercisePageUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWNavigationState
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWSetUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.StrengthCalculatorExchangeData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * This class holds the quick-start workout screen state. Every page, exercise or set edit replaces
 * the page list immutably and then runs the background cache check.
 */
@HiltViewModel
class QuickStartWorkoutViewModel @Inject constructor(
    private val lazyGson: Lazy<Gson>,
    private val lazyGetSetTypeListUseCase: Lazy<GetSetTypeListUseCase>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
    private val dashboardBottomSheetHub: DashboardBottomSheetHub
) : BaseAppViewModel() {

    private val _uiState = MutableStateFlow(QuickStartWorkoutUiData())

    private val _navigationState = MutableStateFlow<QSWNavigationState>(QSWNavigationState.StandBy)

    private suspend fun handleTimerExerciseFinished(event: DashboardBottomSheetEvent.OnTimerFinished) {
        // save used time
        updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
            // The time actually spent is the set's time minus what is left. For example, 90 s with
            // 15 s left stores 75 and shows "1m 15s".
            val usedTime = it.time - event.remainingTime
            it.copy(
                time = usedTime,
                mainValue = "${usedTime / 60}m ${usedTime % 60}s",
                isShowTimer = false,
                isShowStrengthCalculator = false,
                isTimerCompleted = true
            )
        }

        // close bottom sheet
        _uiState.update {
            it.copy(showTimer = false)
        }

        // show rest timer for the finished exercise if needed
        val target = _uiState.value.pageList.getOrNull(event.pageIndex)
            ?.exercises
            ?.getOrNull(event.exerciseIndex) ?: return
        checkToShowRestTimer(target)

        // The hub is reset 300 ms after the sheet is hidden.
        delay(300)
        dashboardBottomSheetHub.resetState()
    }

    private fun handleTimerClosed(event: DashboardBottomSheetEvent.OnTimerClosed) {
        // reset time
        updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
            it.copy(
                time = 0,
                mainValue = "${it.time / 60}m ${it.time % 60}s",
                isShowTimer = false,
                isShowStrengthCalculator = false,
                isTimerCompleted = false
            )
        }
        // close timer
        _uiState.update {
            it.copy(showTimer = false)
        }
    }

    // UI Orders handle

    fun onShowCalculatorRequested(pageIndex: Int, exerciseIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Non-members go to the subscription screen before any exercise lookup.
            if (!DataManager.instance.currentUser.isMember) {
                _navigationState.update { QSWNavigationState.Subscription }
                return@launch
            }

            val data = getExerciseAt(pageIndex, exerciseIndex)
            if (data == null) {
                lazyToastUseCase.get().showToast(R.string.something_went_wrong, cancelPrevious = true)
                return@launch
            }

            // Only the indices and the exercise are serialized into the calculator payload.
            _navigationState.update {
                QSWNavigationState.Calculator(
                    calculatorDataJson = lazyGson.get().toJsonOrNull(
                        StrengthCalculatorExchangeData.from(
                            pageIndex = pageIndex,
                            exerciseIndex = exerciseIndex,
                            exercise = data
                        )
                    ).orEmpty()
                )
            }
        }
    }

    fun resetNavigationState() {
        viewModelScope.launch {
            // This goes back to StandBy after navigation is handled. A StateFlow drops a value
            // equal to its current one, so without this a repeat request for the same destination
            // would not be emitted again.
            _navigationState.update { QSWNavigationState.StandBy }
        }
    }

    // internal handler

    private fun getTotalAddedExercises(): Int {
        // This counts added exercises across all pages, not only the current one.
        return _uiState.value.pageList.sumOf { page ->
            page.exercises.count { it.isAdded }
        }
    }

    private fun updatePageUiData(
        pageIndex: Int,
        updatePage: (QSWExercisePageUiData) -> QSWExercisePageUiData?
    ) {
        // drop pages without exercises and renumber the remaining ones
        var totalPageUi = 0
        // A null from updatePage makes this non-local return leave updatePageUiData, so the state
        // is left untouched and no cache check runs. Pages left with no exercises are dropped, and
        // the rest are renumbered from 0.
        val updatedPageUiCollection = _uiState.value.pageList.mapIndexedNotNull { index, pageUi ->
            if (pageIndex == index) {
                updatePage(pageUi) ?: return
            } else {
                pageUi
            }.takeIf { it.exercises.isNotEmpty() }
                ?.copy(
                    index = totalPageUi,
                    isInnerLastPage = false
                )
                ?.also {
                    totalPageUi++
                }
        }.toMutableList()

        // lastIndex is -1 for an empty list, so this is null and no page is marked as last.
        val lastIndex = updatedPageUiCollection.lastIndex.takeIf {
            it in updatedPageUiCollection.indices
        }
        lastIndex?.let { index ->
            updatedPageUiCollection[index] = updatedPageUiCollection[index].copy(
                isInnerLastPage = true
            )
        }

        _uiState.update {
            it.copy(
                isLoading = updatedPageUiCollection.isEmpty(),
                pageList = updatedPageUiCollection.toImmutableList(),
                currentPage = it.currentPage.coerceIn(0, maxOf(lastIndex ?: 0, 0)),
                slideToPage = true
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    private fun updateExerciseUiData(
        pageIndex: Int,
        exerciseIndex: Int,
        updateExercise: (QSWExerciseUiData) -> QSWExerciseUiData?
    ) {
        val updatedPageCollection = _uiState.value.pageList.mapIndexed { index, pageUi ->
            if (pageIndex != index) {
                pageUi
            } else {
                val updatedExerciseCollection =
                    pageUi.exercises.mapIndexed { exerciseIndex2, item ->
                        if (exerciseIndex != exerciseIndex2) {
                            item
                        } else {
                            // A null from updateExercise leaves the whole function through this
                            // return, so nothing is written to the state.
                            updateExercise(item) ?: return
                        }
                    }

                pageUi.copy(exercises = updatedExerciseCollection.toImmutableList())
            }
        }

        _uiState.update { it.copy(pageList = updatedPageCollection.toImmutableList()) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    private fun updateSetUiData(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        updateSet: (QSWSetUiData) -> QSWSetUiData?
    ) {
        val updatedPageCollection = _uiState.value.pageList.mapIndexed { pageIndex2, pageUi ->
            if (pageIndex != pageIndex2) {
                pageUi
            } else {
                val updatedExerciseCollection =
                    pageUi.exercises.mapIndexed { exerciseIndex2, exercise ->
                        if (exerciseIndex != exerciseIndex2) {
                            exercise
                        } else {
                            // normal sets are numbered from 1, other set types keep their text
                            var normalIndex = 1
                            val updatedSetCollection =
                                exercise.sets.mapIndexed { setIndex2, item ->
                                    if (setIndex != setIndex2) {
                                        item.also {
                                            if (it.isNormalSet) {
                                                normalIndex++
                                            }
                                        }
                                    } else {
                                        // A null from updateSet leaves updateSetUiData through
                                        // this return, with no state change.
                                        val updated = updateSet(item) ?: return
                                        updated.copy(
                                            setText = if (updated.isNormalSet) {
                                                (normalIndex++).toString()
                                            } else {
                                                updated.setText
                                            }
                                        )
                                    }
                                }

                            exercise.copy(sets = updatedSetCollection.toImmutableList())
                        }
                    }

                pageUi.copy(
                    exercises = updatedExerciseCollection.toImmutableList()
                )
            }
        }

        _uiState.update { it.copy(pageList = updatedPageCollection.toImmutableList()) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    fun reloadSetTypeList() {
        viewModelScope.launch(Dispatchers.IO) {
            lazyGetSetTypeListUseCase.get().invoke(true)
        }
    }
}
