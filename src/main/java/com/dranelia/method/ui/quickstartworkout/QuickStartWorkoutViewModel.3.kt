package com.dranelia.method.ui.quickstartworkout

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.toDateDisplay
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.quickstartworkout.helper.QSWHelper
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWNavigationState
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWSetUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWUserNotesUiData
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.EditExerciseFragmentInputData
import com.google.gson.Gson
import dagger.Lazy
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class QuickStartWorkoutViewModel(
    private val lazyGson: Lazy<Gson>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyAppStore: Lazy<AppDataStore>,
) : BaseAppViewModel() {

    private val _navigationState = MutableStateFlow<QSWNavigationState>(QSWNavigationState.Initial)

    private var currentPageIndex = 0 // index of workout page
    private var currentExerciseIndex = 0 // index of exercise

    // region View Action

    /**
     * @param pageIndex index of workout page
     * @param exerciseIndex index of current exercise
     * @param newValue value of the set weight
     */
    fun updateSetWeight(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        newValue: TextFieldValue,
    ) {
        // Text that fails the pattern is dropped before any state change, so the field keeps its
        // previous value.
        if (!QSWHelper.regexOfSetWeight.matches(newValue.text)) return
        viewModelScope.launch {
            updateSetUiData(pageIndex, exerciseIndex, setIndex) {
                it.copy(weight = newValue)
            }
        }
    }

    /**
     * @param pageIndex index of workout page
     * @param exerciseIndex index of current exercise
     */
    fun addSet(pageIndex: Int, exerciseIndex: Int) {
        viewModelScope.launch {
            updateExerciseUiData(pageIndex, exerciseIndex) { exerciseData ->
                val normalSetsOrder = exerciseData.sets.count { it.isNormalSet() }
                val defaultSetData = when (exerciseData.type) {
                    ExerciseType.STRENGTH -> {
                        QSWSetUiData(
                            label = (normalSetsOrder + 1).toString(),
                            modifierCode = "1",
                        )
                    }

                    ExerciseType.TIME -> {
                        val duration = exerciseData.exerciseTime
                        QSWSetUiData(
                            label = (normalSetsOrder + 1).toString(),
                            exerciseTime = duration,
                            defaultReps = "${duration / 60}m ${duration % 60}s",
                            modifierCode = "1",
                        )
                    }

                    else -> return@updateExerciseUiData null
                }
                // The sets list is copied so a set can be appended, then frozen again for the
                // copy.
                val sets = exerciseData.sets.toMutableList()
                sets.add(defaultSetData)
                exerciseData.copy(sets = sets.toImmutableList())
            }
        }
    }

    /**
     * @param pageIndex index of workout page
     * @param exerciseIndex index of current exercise
     */
    fun deleteSet(pageIndex: Int, exerciseIndex: Int, setIndex: Int) {
        viewModelScope.launch {
            updateExerciseUiData(pageIndex, exerciseIndex) { exerciseData ->
                if (exerciseData.sets.size == 1) return@updateExerciseUiData null
                val newSets = mutableListOf<QSWSetUiData>()
                val supportEditSetLabel =
                    arrayOf(ExerciseType.STRENGTH, ExerciseType.TIME).toList()
                        .contains(exerciseData.type)
                // Normal sets are relabelled 1..n after the removal. For example, with labels 1,
                // 2, 3, deleting index 1 gives 1, 2. Other sets keep their labels.
                var setOrder = 1
                exerciseData.sets.forEachIndexed { index, setData ->
                    if (setIndex == index) return@forEachIndexed
                    if (supportEditSetLabel && setData.isNormalSet()) {
                        newSets.add(setData.copy(label = setOrder.toString()))
                        setOrder++
                    } else newSets.add(setData)
                }
                exerciseData.copy(sets = newSets.toImmutableList())
            }
        }
    }

    /**
     * @param newNotes notes value
     */
    fun saveNotes(newNotes: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // Both indexes are copied before the check so the same pair is used for the check and
            // the update, even though resetRememberIndexes runs afterwards.
            val pageIndex = currentPageIndex
            val exerciseIndex = currentExerciseIndex
            if (!isRememberedExerciseAvailable(pageIndex, exerciseIndex)) return@launch
            // Milliseconds are cut to whole seconds since the epoch. The same value is used for
            // both the stored time and the display date.
            val timestamp = System.currentTimeMillis() / 1000L
            val userNote = QSWUserNotesUiData(
                content = newNotes,
                timestampSeconds = timestamp,
                date = timestamp.toDateDisplay(DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN),
            )
            updateExerciseUiData(pageIndex, exerciseIndex) { it.copy(notes = userNote) }
            resetRememberIndexes()
        }
    }

    /**
     * @param pageIndex index of workout page
     * @param exerciseIndex index of current exercise
     */
    fun openEditExerciseScreen(
        pageIndex: Int,
        exerciseIndex: Int,
        exerciseData: QSWExerciseUiData,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            rememberActiveExercise(pageIndex, exerciseIndex)
            val inputData = EditExerciseFragmentInputData(
                pageIndex,
                exerciseIndex,
                exerciseData.toExerciseSimple(),
            )
            val jsonValue = lazyGson.get().toJsonOrNull(inputData)
            // If serialisation gives nothing usable, an error toast is shown and nothing is stored
            // or navigated.
            if (jsonValue.isNullOrBlank()) {
                val messageRes = R.string.something_went_wrong_please_contact_support_for_help_2_lines
                lazyToastUseCase.get().showToast(messageRes, isError = true)
                return@launch
            }
            lazyAppStore.get().saveStringValueByKey("edit_exercise_input_data", jsonValue)
            // Navigation is set only after the input has been stored under the key.
            _navigationState.value = QSWNavigationState.EditExercise
        }
    }

    // endregion View Action
}
