/*
 * Loads program summaries and categories through ProgramRepository, maps them into sorted UI lists
 * and exposes them, plus a screen status code, as StateFlows for a program library screen. The
 * init block starts the first load, and if cached lists already exist it only marks the screen as
 * presented. Selecting a category filters the cached program list in memory without another
 * request. A program tap builds a navigation Bundle from the values stored by readArguments or
 * setArguments and publishes it, and later taps are ignored until resetStateForProgramItemClicked
 * clears the navigation state.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab


import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.model.program.ProgramCategory
import com.dranelia.method.domain.model.program.ProgramSummary
import com.dranelia.method.domain.repository.program.ProgramRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryByProgramTagUiModel
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryCategoriesStateModel
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryProgramUiModel
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryProgramsStateModel
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryToOverviewProgramNavigationModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
/**
 * Bundle keys for the overview navigation arguments; onProgramItemClicked and readArguments write
 * and read the same strings as literals.
 */
const val BUNDLE_PROGRAM_ID = "KEY_BUNDLE_PROGRAM_ID"
const val BUNDLE_PROGRAM_NAME = "BUNDLE_PROGRAM_NAME"
const val BUNDLE_WEEK_SELECTED = "weekSelected"
const val BUNDLE_IS_FROM_CALENDAR = "isFromCalendar"

@HiltViewModel
class WorkoutLibraryByProgramViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle,
    private val programRepository: ProgramRepository,
    private val apiHandler: ApiHandlerUseCaseV2,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * Pending navigation request: non-null after a program tap until
     * resetStateForProgramItemClicked sets it back to null.
     */
    private val _navigateToOverviewProgramState =
        MutableStateFlow<WorkoutLibraryToOverviewProgramNavigationModel?>(null)
    val navigateToOverviewProgramState = _navigateToOverviewProgramState.asStateFlow()
    /**
     * Set on the calling thread in onProgramItemClicked, before the coroutine starts, so a second
     * tap before the reset is dropped.
     */
    private var isHandlingProgramItemClicked = false
    /**
     * This value, isAddingWorkoutToCustomProgram and isFromCalendar are copied into the navigation
     * Bundle on each program tap.
     */
    private var selectedWeek: Int? = null
    private var isAddingWorkoutToCustomProgram = false
    private var isFromCalendar: Boolean? = false

    private val _refreshingState = MutableStateFlow<Boolean>(false)
    val refreshingState = _refreshingState.asStateFlow()

    // view state
    private val _screenState = MutableStateFlow(0)
    /**
     * Screen status code: updateStateLoadEmpty writes 0, updateScreenStatePresentation writes 1
     * and updateStateLoadFailed writes 2, and loadAllProgramsData also writes 1 when a request
     * starts.
     */
    val screenState = _screenState.asStateFlow()

    private val _categoriesState =
        MutableStateFlow<WorkoutLibraryCategoriesStateModel>(WorkoutLibraryCategoriesStateModel.Loading)
    val categoriesState = _categoriesState.asStateFlow()

    private val _programsState =
        MutableStateFlow<WorkoutLibraryProgramsStateModel>(WorkoutLibraryProgramsStateModel.Loading)
    val programsState = _programsState.asStateFlow()

    /**
     * Index into the sorted localCategoriesUiData; it is -1 until onCategorySelected runs and is
     * passed with every categories Presentation.
     */
    private var categorySelectedIndex = -1
    private var localCategoriesUiData: List<WorkoutLibraryByProgramTagUiModel> = emptyList()
    /**
     * Raw summaries kept so onProgramItemClicked can look up a tapped program by id.
     */
    private var localPrograms: List<ProgramSummary> = emptyList()
    private var localAllProgramsUiData: List<WorkoutLibraryProgramUiModel> = emptyList()
    /**
     * Next candidate uiId; it keeps increasing across loads, so a reload never reuses ids from
     * earlier lists.
     */
    private var itemId = 1

    /**
     * Shared by every instance of this view model: holds the id of the last tapped program found
     * in localPrograms until clearCache resets it.
     */
    companion object {
        var cachePhaseProgramId: String? = null
        fun clearCache() {
            cachePhaseProgramId = null
        }
    }

    /**
     * Cached data counts only when both the category list and the program list are non-empty.
     */
    private val isDataNotEmpty get() = localCategoriesUiData.isNotEmpty() && localAllProgramsUiData.isNotEmpty()
    /**
     * Stores the values used later when building the navigation Bundle; isFromCalendar may be null
     * and is passed on unchanged.
     */
    fun setArguments(
        weekSelected: Int?,
        isFromCalendar: Boolean?,
        isAddingWorkoutToNewProgram: Boolean
    ) {
        selectedWeek = weekSelected
        this.isFromCalendar = isFromCalendar
        isAddingWorkoutToCustomProgram = isAddingWorkoutToNewProgram
    }

    /**
     * Starts the first load on IO as soon as the view model is created, before any arguments are
     * read.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            loadDataFromDb()
        }
    }

    /**
     * With a null Bundle, week and calendar flag become null and the custom-program flag false;
     * with a Bundle lacking a key, getInt yields 0 and getBoolean false.
     */
    fun readArguments(arguments: Bundle?) {
        viewModelScope.launch(Dispatchers.Default) {
            val weekSelected = arguments?.getInt("weekSelected")
            val isFromCalendar = arguments?.getBoolean("isFromCalendar")
            val isAddingWorkoutToCustomProgram =
                arguments?.getBoolean("adding-workout-to-custom-program") ?: false
            setArguments(weekSelected, isFromCalendar, isAddingWorkoutToCustomProgram)
        }
    }

    /**
     * Marks the screen as presented first; only when no cached lists exist does it switch both
     * lists to Loading and fetch without forcing a refresh.
     */
    private fun loadDataFromDb() {
        updateScreenStatePresentation()
        if (isDataNotEmpty) return
        showLoadingDropDownData()
        showLoadingPrograms()
        loadAllProgramsData()
    }

    /**
     * isForceRefresh is passed straight to getAllPrograms; reload sets it, the first load does
     * not.
     */
    private fun loadAllProgramsData(
        isForceRefresh: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            _screenState.value = 1
            apiHandler.handleRequest(
                programRepository.getAllPrograms(
                    isForceRefresh
                )
            ).catchExceptionV2 {
                // An exception thrown in the flow ends in the failed status, the same as an
                // ApiState.Error result.
                updateStateLoadFailed()
            }.collect { result ->
                when (result) {
                    is ApiState.Loading -> Unit

                    is ApiState.Success -> {
                        val data = result.data
                        val programsData = data.minimalPrograms
                        val categoriesData = data.categories
                        // Both mappers launch their own coroutines and are not awaited, so the
                        // status below can be set before the category and program Presentation
                        // values are published.
                        mapCategoriesDataToUiData(categoriesData)
                        mapProgramDataToUiData(programsData)
                        // The empty status is used only when both lists are empty; one non-empty
                        // list is enough for the presented status.
                        if (categoriesData.isEmpty() && programsData.isEmpty()) {
                            updateStateLoadEmpty()
                        } else {
                            updateScreenStatePresentation()
                        }
                    }

                    is ApiState.Error -> {
                        updateStateLoadFailed()
                    }
                }
            }
        }
    }

    private fun mapCategoriesDataToUiData(categoriesData: List<ProgramCategory>?) {
        // map Categories Data to UI Data
        viewModelScope.launch(Dispatchers.Default) {
            // The All entry is added first but sorted with the rest by categoryName, so its final
            // position depends on its localized text.
            val categories = mutableListOf<WorkoutLibraryByProgramTagUiModel>()
            val allCategories = appContext.getString(R.string.workout_library_dropdown_all_categories)
            categories.add(WorkoutLibraryByProgramTagUiModel.All(allCategories))
            // A null list yields only the All entry; blank or null category names become N/A.
            categoriesData?.forEach { category ->
                categories.add(
                    WorkoutLibraryByProgramTagUiModel.Item(
                        category.id,
                        category.name.ifNullOrBlank { "N/A" }
                    )
                )
            }
            categories.sortBy { it.categoryName }
            localCategoriesUiData = categories
            _categoriesState.value = WorkoutLibraryCategoriesStateModel.Presentation(
                categorySelectedIndex,
                localCategoriesUiData
            )
        }
    }

    private fun mapProgramDataToUiData(programEntities: List<ProgramSummary>?) {
        // map Program Data to UI Data
        viewModelScope.launch(Dispatchers.Default) {
            // Null input clears the lookup list and publishes an empty Presentation.
            localPrograms = programEntities ?: emptyList()
            val programsUiData = mutableListOf<WorkoutLibraryProgramUiModel>()
            programEntities?.forEach { program ->
                val programCategories =
                    program.categoryIds?.filter { it.isNullOrBlank() == false } ?: emptyList()
                // pick the next ui id that is not taken yet
                var itemId = this@WorkoutLibraryByProgramViewModel.itemId++
                while (programsUiData.any { it.uiId == itemId }) {
                    itemId += 1
                }
                // Moves the counter past the id actually chosen, in case the loop advanced it.
                this@WorkoutLibraryByProgramViewModel.itemId = itemId + 1
                // Capitalizes only the first character using the default locale, so "  yoga flow "
                // becomes "Yoga flow"; a null or blank name falls back to the program_name string.
                val programName = program.name?.trim().orEmpty().let {
                    if (it.isEmpty()) {
                        it
                    } else {
                        val first = it[0]
                        val firstUppercase = if (first.isLowerCase()) {
                            first.titlecase(java.util.Locale.getDefault())
                        } else first.toString()
                        firstUppercase + it.substring(1)
                    }
                }.ifBlank { appContext.getString(R.string.program_name) }
                val programUiData = WorkoutLibraryProgramUiModel(
                    uiId = itemId,
                    programId = program.programId,
                    categoryIds = programCategories,
                    programName = programName,
                    thumbnailUrl = program.cover4x5,
                    programDescription = program.content.orEmpty()
                )
                programsUiData.add(programUiData)
            }
            // Sorted by the capitalized name, the same order that getProgramsByCategory and the
            // All filter show.
            programsUiData.sortBy { it.programName }
            localAllProgramsUiData = programsUiData

            _programsState.value = WorkoutLibraryProgramsStateModel.Presentation(
                list = localAllProgramsUiData
            )
        }
    }

    /**
     * Unlike loadDataFromDb, it always resets both lists to Loading and forces a repository
     * refresh, even when cached data exists.
     */
    fun reload() {
        viewModelScope.launch(Dispatchers.IO) {
            updateScreenStatePresentation()
            showLoadingDropDownData()
            showLoadingPrograms()
            loadAllProgramsData(true)
        }
    }

    /**
     * Filters the cached lists in memory; no request is made.
     */
    fun onCategorySelected(categoryIndex: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            updateStateCategories(categoryIndex)
            val model: WorkoutLibraryProgramsStateModel
            // The index refers to the sorted category list; All emits a fresh copy of the full
            // list, and an index outside the list matches no entry and shows an empty list.
            when (val categoryUi = localCategoriesUiData.getOrNull(categoryIndex)) {
                is WorkoutLibraryByProgramTagUiModel.All -> model =
                    WorkoutLibraryProgramsStateModel.Presentation(
                        shouldRunAnimReplacingItem = true,
                        list = ArrayList(localAllProgramsUiData)
                    )

                is WorkoutLibraryByProgramTagUiModel.Item -> {
                    // Keeps programs whose filtered categoryIds contain this id, sorted by name
                    // again.
                    val programs =
                        getProgramsByCategory(categoryUi.categoryId)
                    model = WorkoutLibraryProgramsStateModel.Presentation(
                        shouldRunAnimReplacingItem = true,
                        list = programs
                    )
                }

                // null
                else -> {
                    model = WorkoutLibraryProgramsStateModel.Presentation(
                        shouldRunAnimReplacingItem = true,
                        list = emptyList()
                    )
                }
            }
            _programsState.value = model
        }
    }

    /**
     * Stores the index and publishes it: from Loading it builds a Presentation with the current
     * categories, otherwise it copies the existing Presentation with the new index.
     */
    private fun updateStateCategories(categorySelectedIndex: Int) {
        this.categorySelectedIndex = categorySelectedIndex
        when (val model = _categoriesState.value) {
            is WorkoutLibraryCategoriesStateModel.Loading -> {
                _categoriesState.value = WorkoutLibraryCategoriesStateModel.Presentation(
                    categorySelectedIndex,
                    localCategoriesUiData
                )
            }

            is WorkoutLibraryCategoriesStateModel.Presentation -> {
                _categoriesState.value = model.copy(selectedIndex = categorySelectedIndex)
            }
        }
    }

    private fun getProgramsByCategory(categoryId: String): List<WorkoutLibraryProgramUiModel> {
        return localAllProgramsUiData.filter {
            categoryId in it.categoryIds
        }.sortedBy { it.programName }
    }

    /**
     * Taps are ignored while an earlier tap is still being handled; only
     * resetStateForProgramItemClicked clears the flag.
     */
    fun onProgramItemClicked(
        programId: String,
        programName: String,
    ) {
        if (isHandlingProgramItemClicked) return
        isHandlingProgramItemClicked = true
        viewModelScope.launch(Dispatchers.IO) {
            // The cached program id is updated only when the id is found in the last loaded
            // summaries, but navigation is published either way.
            val program = localPrograms.firstOrNull { it.programId == programId }
            if (program != null) {
                cachePhaseProgramId = program.programId
            }
            // selectedWeek and isFromCalendar may be null and are then stored as null values in
            // the Bundle.
            val bundle = bundleOf(
                "KEY_BUNDLE_PROGRAM_ID" to programId,
                "BUNDLE_PROGRAM_NAME" to programName,
                "adding-workout-to-custom-program" to isAddingWorkoutToCustomProgram,
                "weekSelected" to selectedWeek,
                "isFromCalendar" to isFromCalendar,
            )
            _navigateToOverviewProgramState.value =
                WorkoutLibraryToOverviewProgramNavigationModel(bundle)
        }
    }

    // update UI State
    private fun updateStateLoadFailed() {
        _screenState.value = 2
    }

    private fun updateStateLoadEmpty() {
        _screenState.value = 0
    }

    private fun updateScreenStatePresentation() {
        _screenState.value = 1
    }

    private fun showLoadingDropDownData() {
        _categoriesState.value = WorkoutLibraryCategoriesStateModel.Loading
    }

    private fun showLoadingPrograms() {

        _programsState.value = WorkoutLibraryProgramsStateModel.Loading
    }

    /**
     * Call after consuming the navigation request so the next program tap is accepted.
     */
    fun resetStateForProgramItemClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            _navigateToOverviewProgramState.value = null
            isHandlingProgramItemClicked = false
        }
    }
}
