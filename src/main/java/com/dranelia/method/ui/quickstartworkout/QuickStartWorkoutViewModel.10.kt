package com.dranelia.method.ui.quickstartworkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWDialogUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWSetUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutCacheData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QuickStartWorkoutViewModel(
    private val qswUseCase: QuickStartWorkoutUseCase,
    private val exerciseTimerHelper: WorkoutTimerServiceHelper
) : BaseAppViewModel() {

    private val _uiState = MutableStateFlow(QuickStartWorkoutUiData())
    val uiState: StateFlow<QuickStartWorkoutUiData> = _uiState.asStateFlow()
    private var _isProcessingCacheQSWOnBackground = false

    private val _dialogState = MutableStateFlow(QSWDialogUiData())
    val dialogState = _dialogState.asStateFlow()

    ///region Functions for edit data

    /**
     * Update the exercise item state
     * base on user select set type on list sets of exercise item
     * @param selectedSetType The data set type item that user select
     * @param pageIndex The current index of page
     * @param exerciseIndex The current index of exercise
     * @param setIndex The current index of set
     */
    fun onSetTypeItemSelected(
        selectedSetType: SetTypeItemData,
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            updateExerciseUiData(
                pageIndex = pageIndex,
                exerciseIndex = exerciseIndex
            ) { qswExercise ->
                val setsIndex = mutableListOf<QSWSetUiData>()
                // Only normal sets take a number from this counter, so normal sets stay numbered
                // 1, 2, 3… in list order. Other set types show their type code instead.
                var normalSetNumber = 1
                // Example: with three normal sets, if set 1 is changed to a non-normal type, the
                // labels become "1", that type's code, "2".
                qswExercise.sets.forEachIndexed { index, qswSetUiData ->
                    when {
                        (index != setIndex) -> {
                            // Sets that are not being changed are still renumbered, because
                            // changing another set's type can shift their position among the
                            // normal sets.
                            if (qswSetUiData.isNormalSet()) {
                                setsIndex.add(
                                    qswSetUiData.copy(
                                        setNumber = normalSetNumber++.toString()
                                    )
                                )
                            } else {
                                setsIndex.add(qswSetUiData)
                            }
                        }

                        (index == setIndex && selectedSetType.isNormalSet()) -> {
                            val normalSet = qswSetUiData.copy(
                                setNumber = normalSetNumber++.toString(),
                                colorLight = selectedSetType.lightColor,
                                colorDark = selectedSetType.darkColor,
                                setMode = selectedSetType.code
                            )
                            setsIndex.add(normalSet)
                        }

                        (index == setIndex) -> {
                            // A non-normal set uses its type code as its label and does not
                            // advance the normal-set counter.
                            val codeType = selectedSetType.code
                            val nonNormalSet = qswSetUiData.copy(
                                setNumber = codeType,
                                colorLight = selectedSetType.lightColor,
                                colorDark = selectedSetType.darkColor,
                                setMode = codeType
                            )
                            setsIndex.add(nonNormalSet)
                        }
                    }
                }

                qswExercise.copy(sets = setsIndex.toImmutableList())
            }
        }
    }
    ///endregion

    ///region Functions for restore data edit
    private fun getExerciseAt(pageIndex: Int, exerciseIndex: Int): QSWExerciseUiData? {
        // Returns null when either index is out of range, instead of throwing.
        return _uiState.value.pageList.getOrNull(pageIndex)
            ?.exercises?.getOrNull(exerciseIndex)
    }

    private fun isRememberedExerciseAvailable(pageIndex: Int, exerciseIndex: Int): Boolean {
        // A negative index means no exercise was remembered. The support dialog is shown and the
        // caller gets false.
        if (pageIndex < 0 || exerciseIndex < 0) {
            showContactSupportDialog()
            return false
        }
        return true
    }
    //endregion

    private fun showContactSupportDialog() {
        _dialogState.update {
            QSWDialogUiData(
                titleResId = R.string.error,
                messageResId = R.string.something_went_wrong_please_contact_support_for_help_2_lines
            )
        }
    }

    private fun checkSaveOrDeleteCacheUnderBackground(
        qswUItem: QuickStartWorkoutUiData? = null,
    ) {
        viewModelScope.launchOnIO {
            // A request that arrives while a save or clear is running is dropped, not queued.
            if (_isProcessingCacheQSWOnBackground) return@launchOnIO
            val qswUiItem = qswUItem ?: _uiState.value
            // With no exercises and the default name there is nothing worth restoring, so the
            // cache is cleared instead of saved.
            if (qswUiItem.isEmptyExercise() && isUsingDefaultName()) {
                clearCacheOnBackground()
            } else {
                saveCacheOnBackground(qswUiItem)
            }
        }
    }

    private suspend fun saveCacheOnBackground(
        uiModel: QuickStartWorkoutUiData
    ) = withContext(Dispatchers.IO) {
        _isProcessingCacheQSWOnBackground = true
        // The elapsed timer seconds are captured at save time and stored with the cache.
        val timeSeconds = workoutTimerState.value.seconds
        val cacheData = QuickStartWorkoutCacheData.from(
            uiModel,
            timeSeconds
        )
        qswUseCase.saveCacheQuickStartWorkout(cacheData)
        _isProcessingCacheQSWOnBackground = false
    }

    private fun clearCacheOnBackground() {
        // This runs in its own coroutine, so the caller returns before the cache has been cleared.
        viewModelScope.launch(Dispatchers.IO) {
            _isProcessingCacheQSWOnBackground = true
            qswUseCase.clearCacheQuickStartWorkout()
            _isProcessingCacheQSWOnBackground = false
        }
    }

    override fun onCleared() {
        // The timer service is stopped when this ViewModel is cleared.
        exerciseTimerHelper.stopTimerService()
        super.onCleared()
    }
}
