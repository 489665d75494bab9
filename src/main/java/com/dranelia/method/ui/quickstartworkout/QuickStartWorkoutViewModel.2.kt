package com.dranelia.method.ui.quickstartworkout

import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.quickstartworkout.helper.QSWHelper
import com.dranelia.method.ui.quickstartworkout.helper.toQSWExerciseUiModel
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWDialogUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExercisePageUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWNavigationState
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import javax.inject.Inject
import kotlin.math.min
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

/**
 * Holds the quick start workout: pages of exercises, plus separate navigation and dialog state
 * that the add-exercise flow drives.
 */
class QuickStartWorkoutViewModel @Inject constructor(
    private val lazyGson: Lazy<Gson>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyAppStore: Lazy<AppDataStore>
) : BaseAppViewModel() {

    private val _uiState = MutableStateFlow(QuickStartWorkoutUiData())
    val uiState: StateFlow<QuickStartWorkoutUiData> = _uiState.asStateFlow()
    private val _navigationState = MutableStateFlow<QSWNavigationState>(QSWNavigationState.ToNone)
    private val _dialogState = MutableStateFlow(QSWDialogUiData())

    // Page to add a superset to; -1 means new exercises get their own pages
    private var currentPageIndex = -1

    /**
     * Members are never limited. Others may add up to 10 exercises in total: below that, the count
     * is passed along. At 10 or more, the limit dialog is shown instead of navigating.
     */
    fun onAddExerciseMenuPressed() {
        viewModelScope.launchOnIO {
            val user = DataManager.getInstance().currentUser
            val totalAdded = getTotalAddedExercises()

            when {
                user.isMember() -> _navigationState.update { QSWNavigationState.AddExercise() }
                totalAdded < 10 -> {
                    val args = bundleOf(
                        "KEY_BUNDLE_LIMIT_ADD_EXERCISES" to true,
                        "KEY_BUNDLE_ADDED_EXERCISE_NUMBER" to totalAdded
                    )
                    _navigationState.update { QSWNavigationState.AddExercise(args) }
                }
                else -> {
                    _dialogState.update {
                        it.copy(
                            message = appContext.getString(
                                R.string.message_dialog_limit_adding_exercises_for_lite_member,
                                10
                            ),
                            showLimitDialog = true
                        )
                    }
                }
            }
        }
    }

    /**
     * The page is recorded before navigating, so the later result is added to this page as a
     * superset.
     */
    fun onAddSuperSetClicked(pageIndex: Int) {
        currentPageIndex = pageIndex
        onAddExerciseMenuPressed()
    }

    fun onAddExerciseResult() {
        viewModelScope.launch(Dispatchers.IO) {
            val selectedJson = lazyAppStore.get().getStringBy("DATA_SELECTED_EXERCISES").firstOrNull()
            if (selectedJson.isNullOrBlank()) {
                lazyToastUseCase.get().showToast(R.string.something_went_wrong_try_again)
                return@launch
            }

            // The parameterized type lets Gson build Exercise items despite generic erasure.
            val listType = TypeToken.getParameterized(List::class.java, Exercise::class.java).type
            val selectedList: List<Exercise>? = try {
                lazyGson.get().fromJson(selectedJson, listType)
            } catch (ex: Exception) {
                printDebugStackTrace(ex)
                null
            }

            // Blank, malformed or empty selections all end in the same toast and leave the pages
            // unchanged.
            if (selectedList.isNullOrEmpty()) {
                lazyToastUseCase.get().showToast(R.string.something_went_wrong_try_again)
                return@launch
            }

            val workoutWeightUnit = DataManager.getInstance().currentUser?.preferences?.workoutWeightUnit
            val weightUnit = WeightUnit.from(workoutWeightUnit)
            val selectedUiExercises: List<QSWExerciseUiData> = selectedList.map {
                it.toQSWExerciseUiModel(weightUnit = weightUnit)
            }
            // Any index of 0 or more means a superset was requested.
            if (currentPageIndex > -1) {
                addSuperSet(selectedUiExercises)
            } else {
                addExercises(selectedUiExercises)
            }
        }
    }

    /**
     * Appends the selection to an existing page, then renumbers that whole page so the new
     * exercises continue its codes.
     */
    private fun addSuperSet(selectedExercises: List<QSWExerciseUiData>) {
        if (selectedExercises.isEmpty()) return

        if (currentPageIndex < 0) showContactSupportDialog()

        val pageIndex = currentPageIndex
        updatePageUiData(pageIndex) { currentPage ->
            val pageExercisesAdded = currentPage.exercises.toMutableList()
            pageExercisesAdded.addAll(selectedExercises)
            val newExercisesPageList = updateExerciseCodeInPage(pageExercisesAdded, pageIndex)
            currentPage.copy(exercises = newExercisesPageList.toImmutableList())
        }
        resetRememberIndexes()
    }

    /**
     * Renumbers a page's exercises from 0 and codes them with the page's letter plus a 1-based
     * position, so a letter L gives L1, L2, L3. A negative page or empty list yields an empty
     * list.
     */
    private fun updateExerciseCodeInPage(
        exercises: List<QSWExerciseUiData>,
        pageIndex: Int
    ): List<QSWExerciseUiData> {
        if (pageIndex < 0) return emptyList()
        if (exercises.isEmpty()) return emptyList()

        val exerciseCode = QSWHelper.getABCLetterByInIndex(pageIndex)

        return mutableListOf<QSWExerciseUiData>().apply {
            exercises.forEachIndexed { index, exercise ->
                add(exercise.copy(index = index, code = exerciseCode + (index + 1)))
            }
        }
    }

    /**
     * Rebuilds the whole page list. Each existing page keeps only its exercises before the first
     * initial placeholder. Pages left empty are dropped, and every selected exercise then gets a
     * page of its own.
     */
    private fun addExercises(selectedExercises: List<QSWExerciseUiData>) {
        if (selectedExercises.isEmpty()) return

        val pages = mutableListOf<QSWExercisePageUiData>()
        var pageIndex = 0

        // Copy all pages has exercise, up to the first initial placeholder exercise
        uiState.value.pageList.forEach { page ->
            val pageExercisesAdded = mutableListOf<QSWExerciseUiData>()
            for (exercise in page.exercises) {
                // Everything from the first placeholder onward is discarded, including real
                // exercises after it on the same page.
                if (exercise.isInitial()) break
                pageExercisesAdded.add(exercise)
            }
            if (pageExercisesAdded.isNotEmpty()) {
                pages.add(
                    page.copy(
                        index = pageIndex,
                        isLastPage = false,
                        exercises = updateExerciseCodeInPage(pageExercisesAdded, pageIndex = pageIndex).toImmutableList()
                    )
                )
                // Advances only for kept pages, so page indexes and codes stay contiguous after
                // empty pages are dropped.
                pageIndex++
            }
        }

        // Add remember pages index then set to current page index
        val lastAddedPageIndex = pages.lastIndex + 1

        // The lastAddedPageIndex value equals the number of kept pages, which is the index of the
        // first new page. Example: 2 kept pages and 3 selected give pages 0 to 4, with page 2
        // shown.
        selectedExercises.forEachIndexed { index, addedExercise ->
            val pageExercisesAdded = mutableListOf<QSWExerciseUiData>()
            val exerciseUpdateCodeList = updateExerciseCodeInPage(
                pageExercisesAdded.apply { add(addedExercise) },
                pageIndex
            )
            pages.add(
                QSWExercisePageUiData(
                    pageIndex++,
                    isLastPage = index == selectedExercises.lastIndex,
                    exercises = exerciseUpdateCodeList.toImmutableList()
                )
            )
        }

        // Because the selection is non-empty, pages.lastIndex is never below lastAddedPageIndex,
        // so the first new page becomes current.
        _uiState.update {
            it.copy(
                isLoading = false,
                pageList = pages.toImmutableList(),
                currentPageIndex = min(lastAddedPageIndex, pages.lastIndex),
                isInitialized = true
            )
        }
    }
    /**
     * Blank or unchanged names return early, so the cache step runs only on a real change.
     */
    fun saveWorkoutName(workoutName: String) {
        if (workoutName.isBlank() || _uiState.value.workoutName == workoutName) return
        _uiState.update { it.copy(workoutName = workoutName) }

        checkSaveOrDeleteCacheUnderBackground()
    }
    fun changeWeightUnit(pageIndex: Int, exerciseIndex: Int, weightUnit: WeightUnit) {
        viewModelScope.launch(Dispatchers.Default) {
            updateExerciseUiData(pageIndex, exerciseIndex) { it.copy(weightUnit = weightUnit) }
        }
    }

    fun updateSetRep(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        newValue: TextFieldValue
    ) {
        // Non-matching input is dropped, so the field keeps its previous value.
        val isNumberText = newValue.text.matches(QSWHelper.getRegexOfSetNumber())
        if (!isNumberText) return
        viewModelScope.launch {
            updateSetUiData(pageIndex, exerciseIndex, setIndex) { it.copy(value = newValue) }
        }
    }
}
