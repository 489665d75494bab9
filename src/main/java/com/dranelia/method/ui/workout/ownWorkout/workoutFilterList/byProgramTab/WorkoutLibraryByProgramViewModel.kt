/*
 * Loads program categories and minimal program records through the API handler and turns them into
 * sorted UI lists for a category dropdown and a program list. Data enters through
 * loadAllProgramsData, is mapped by mapCategoriesDataToUiData and mapProgramDataToUiData into
 * cached local lists, and category selection then filters those cached lists without another
 * request. A separate integer screen state tracks the overall outcome: failure, empty or
 * presentation. Clicking a program emits a one-shot navigation bundle, and the screen must call
 * resetStateForProgramItemClicked afterwards before another click is accepted.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.data.entities.ProgramCategoryEntity
import com.dranelia.method.domain.program.programList.usecase.ViewAllProgramsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryByProgramTagUiModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryCategoriesStateModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryProgramUiModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryProgramsStateModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryToOverviewProgramNavigationModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutLibraryByProgramViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val getAllProgramsDataUseCase: ViewAllProgramsUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
) : BaseAppViewModel(
    appContext = appContext, savedStateHandle = savedStateHandle, internetChecker = internetChecker
) {
    /**
     * Holds the pending navigation to the program overview; null means nothing to navigate to, and
     * resetStateForProgramItemClicked sets it back to null.
     */
    private val _navigateToOverviewProgramState =
        MutableStateFlow<WorkoutLibraryToOverviewProgramNavigationModel?>(null)
    val navigateToOverviewProgramState: StateFlow<WorkoutLibraryToOverviewProgramNavigationModel?> =
        _navigateToOverviewProgramState.asStateFlow()

    private val _refreshingState = MutableStateFlow(false)
    val refreshingState: StateFlow<Boolean?> = _refreshingState.asStateFlow()

    /**
     * Integer screen state: updateStateLoadEmpty writes 0, updateScreenStatePresentation writes 1,
     * and updateStateLoadFailed writes 2.
     */
    private val _screenState = MutableStateFlow(0)
    val screenState: StateFlow<Int> = _screenState.asStateFlow()

    /** List of Dropdown data **/
    private val _categoriesState =
        MutableStateFlow<WorkoutLibraryCategoriesStateModel>(WorkoutLibraryCategoriesStateModel.Loading)
    val categoriesState: StateFlow<WorkoutLibraryCategoriesStateModel> =
        _categoriesState.asStateFlow()

    private val _programsState =
        MutableStateFlow<WorkoutLibraryProgramsStateModel>(WorkoutLibraryProgramsStateModel.Loading)
    val programsState: StateFlow<WorkoutLibraryProgramsStateModel> =
        _programsState.asStateFlow()

    /**
     * Set synchronously in onProgramItemClicked and cleared only by
     * resetStateForProgramItemClicked, so repeated taps before the reset are dropped.
     */
    private var isHandlingProgramItemClicked = false

    /**
     * Starts at -1, meaning no category has been picked yet. The value is kept across reloads
     * because mapCategoriesDataToUiData passes it into each new Presentation.
     */
    private var categorySelectedIndex = -1

    private var localCategoriesUiData = listOf<WorkoutLibraryByProgramTagUiModel>()

    private var localAllProgramsUiData = listOf<WorkoutLibraryProgramUiModel>()

    /**
     * Raw entities from the last successful load, kept so that a click can look a program up by
     * id.
     */
    private var localPrograms = listOf<MinimalProgramEntity>()

    /**
     * Next candidate for WorkoutLibraryProgramUiModel.uiId. It is never reset, so ids keep growing
     * across loads: the first load of three programs gives 1, 2 and 3, and a refresh then gives 4,
     * 5 and 6.
     */
    private var itemId = 1

    private var isFromCalendar: Boolean? = false

    private var selectedWeek: Int? = null

    private var isAddingWorkoutToCustomProgram = false

    init {
        // Loading starts as soon as the view model is created, before readArguments is called, so
        // the arguments only affect later clicks and never the request.
        viewModelScope.launch(Dispatchers.IO) {
            loadDataFromDb()
        }
    }

    /**
     * True only when both the category list and the program list hold something. An empty result
     * therefore counts as no data.
     */
    private fun isDataNotEmpty(): Boolean {
        return localCategoriesUiData.isNotEmpty()
                && localAllProgramsUiData.isNotEmpty()
    }

    fun readArguments(arguments: Bundle?) {
        viewModelScope.launch(Dispatchers.Default) {
            // With a null bundle, the week and the calendar flag become null and the
            // custom-program flag becomes false. A bundle that lacks a key yields 0 or false from
            // getInt or getBoolean.
            setArguments(
                selectedWeek = arguments?.getInt("weekSelected"),
                fromCalendar = arguments?.getBoolean("isFromCalendar"),
                isAddingWorkoutToNewProgram = arguments?.getBoolean("adding-workout-to-custom-program") == true
            )
        }
    }

    fun setArguments(
        selectedWeek: Int?,
        fromCalendar: Boolean?,
        isAddingWorkoutToNewProgram: Boolean
    ) {
        this.selectedWeek = selectedWeek
        this.isFromCalendar = fromCalendar
        isAddingWorkoutToCustomProgram = isAddingWorkoutToNewProgram
    }

    private fun loadDataFromDb() {
        // Presentation is set before the early return, so a view model that already has data goes
        // straight to showing it.
        updateScreenStatePresentation()

        if (isDataNotEmpty()) {
            return
        }

        showLoadingDropDownData()
        showLoadingPrograms()
        loadAllProgramsData()
    }

    private fun loadAllProgramsData(isRefresh: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            // Sets the presentation state up front, so the outcome branches below are what move
            // the screen to failure or empty.
            _screenState.value = 1
            // An exception caught in the flow and an ApiState.Error emission both end in the same
            // failed state. Loading emissions leave the state untouched.
            apiHandler.handleRequest(getAllProgramsDataUseCase(isRefresh = isRefresh)).catchExceptionV2(
                actionOnError = {
                    updateStateLoadFailed()
                }
            ).collect {
                when (it) {
                    is ApiState.Error -> {
                        updateStateLoadFailed()
                    }

                    is ApiState.Loading -> {
                        /** Do Nothing **/
                    }

                    is ApiState.Success -> {
                        val data = it.data
                        val programs = data.minimalPrograms
                        val categories = data.categories
                        // Both mappers start their own coroutines and return at once. The empty
                        // check below uses the raw entity lists rather than the mapped UI lists.
                        mapCategoriesDataToUiData(categories)
                        mapProgramDataToUiData(programs)

                        // The empty state is used only when categories and programs are both
                        // empty. If either one has entries, the screen shows presentation.
                        if (categories.isEmpty() && programs.isEmpty()) {
                            updateStateLoadEmpty()
                        } else {
                            updateScreenStatePresentation()
                        }
                    }
                }
            }
        }
    }

    fun mapCategoriesDataToUiData(
        categoriesData: List<ProgramCategoryEntity>?
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // A synthetic All entry is always added, so the dropdown has at least one row even
            // when categoriesData is null or empty.
            val items = buildList {
                add(
                    element = WorkoutLibraryByProgramTagUiModel.All(
                        allTagName = appContext.getString(R.string.workout_library_dropdown_all_categories)
                    )
                )
                categoriesData?.forEach { categoryData ->
                    add(
                        element = WorkoutLibraryByProgramTagUiModel.Item(
                            categoryId = categoryData.id,
                            categoryName = categoryData.name.ifNullOrBlank { "N/A" }
                        )
                    )
                }
            }

            // The All entry is sorted by categoryName together with the real categories, so its
            // position depends on its label text.
            localCategoriesUiData = items.sortedBy { it.categoryName }

            _categoriesState.value =
                WorkoutLibraryCategoriesStateModel.Presentation(
                    selectedIndex = categorySelectedIndex,
                    categoryList = localCategoriesUiData,
                )
        }
    }

    fun mapProgramDataToUiData(
        programEntities: List<MinimalProgramEntity>?
    ) {
        viewModelScope.launch(Dispatchers.Default) {

            // A null input clears the cached entities to an empty list, so later clicks find
            // nothing to cache.
            localPrograms = programEntities ?: emptyList()

            val programsUiData = mutableListOf<WorkoutLibraryProgramUiModel>()

            programEntities.let {
                it?.forEach { program ->
                    val programId = program.programId
                    // Null or blank category ids are dropped here so that getProgramsByCategory
                    // matches only real ids.
                    val categoryIds = program.categoryIds?.filter { id ->
                        !id.isNullOrBlank()
                    } ?: emptyList()
                    // Takes the next id and steps past any uiId already used in this batch. itemId
                    // then moves to one past the id that was chosen.
                    var id = itemId

                    itemId += 1

                    // ensure id is unique
                    while (
                        programsUiData.any { item ->
                            item.uiId == id
                        }
                    ) {
                        id += 1
                    }

                    itemId = id + 1

                    // Trims the name and upper-cases only its first letter with the default
                    // locale. For example, "  yoga flow " becomes "Yoga flow", and the rest of the
                    // string is left unchanged.
                    var nameNormalized = program.name?.trim() ?: ""

                    if (nameNormalized.isNotEmpty()) {
                        nameNormalized = "${
                            if (nameNormalized[0].isLowerCase()) {
                                nameNormalized[0].titlecase(Locale.getDefault())
                            } else {
                                nameNormalized[0].toString()
                            }
                        }${nameNormalized.substring(1)}"
                    }

                    // A null, empty or blank name falls back to the generic program_name string.
                    nameNormalized = nameNormalized.ifBlank {
                        appContext.getString(R.string.program_name)
                    }

                    val parsedUiModel = WorkoutLibraryProgramUiModel(
                        uiId = id,
                        programId = programId,
                        categoryIds = categoryIds,
                        programName = nameNormalized,
                        programImageUri = program.cover4x5,
                        programDescription = program.content.orEmpty()
                    )

                    programsUiData += parsedUiModel
                }
            }

            // The cached full list is kept sorted by display name, and the All filter hands out a
            // copy of it.
            localAllProgramsUiData = programsUiData.sortedBy { it.programName }

            _programsState.value =
                WorkoutLibraryProgramsStateModel.Presentation(
                    programList = localAllProgramsUiData,
                )
        }
    }

    fun reload() {
        // Unlike the first load, this skips the isDataNotEmpty check and asks the use case to
        // refresh. It shows loading placeholders for both lists first.
        viewModelScope.launch(Dispatchers.IO) {
            updateScreenStatePresentation()
            showLoadingDropDownData()
            showLoadingPrograms()
            loadAllProgramsData(isRefresh = true)
        }
    }

    fun onCategorySelected(categoryIndex: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            updateStateCategories(categoryIndex = categoryIndex)

            // An index outside the cached category list gives an empty program list. All gives a
            // copy of every program, and a category gives only the programs whose categoryIds
            // contain its id.
            val items = when (val category = localCategoriesUiData.getOrNull(categoryIndex)) {
                null -> {
                    emptyList()
                }

                is WorkoutLibraryByProgramTagUiModel.All -> {
                    ArrayList(localAllProgramsUiData)
                }

                is WorkoutLibraryByProgramTagUiModel.Item -> {
                    getProgramsByCategory(categoryId = category.categoryId)
                }
            }

            // Filtered results always carry isShowSpinner set to true, unlike the Presentation
            // built by mapProgramDataToUiData.
            _programsState.value = WorkoutLibraryProgramsStateModel.Presentation(
                isShowSpinner = true, programList = items
            )
        }
    }

    private fun updateStateCategories(categoryIndex: Int) {
        categorySelectedIndex = categoryIndex
        // If categories are still loading, a Presentation is built from whatever category list is
        // cached, which may be empty. Otherwise only selectedIndex changes on the current
        // Presentation.
        _categoriesState.value = when (_categoriesState.value) {
            is WorkoutLibraryCategoriesStateModel.Loading -> {
                WorkoutLibraryCategoriesStateModel.Presentation(
                    selectedIndex = categoryIndex, categoryList = localCategoriesUiData
                )
            }

            is WorkoutLibraryCategoriesStateModel.Presentation -> {
                (_categoriesState.value as WorkoutLibraryCategoriesStateModel.Presentation).copy(
                    selectedIndex = categoryIndex
                )
            }
        }
    }

    private fun getProgramsByCategory(categoryId: String): List<WorkoutLibraryProgramUiModel> {
        // Works only on the cached UI list and makes no request. The list is re-sorted by name
        // after filtering.
        return localAllProgramsUiData.filter {
            it.categoryIds.contains(element = categoryId)
        }.sortedBy {
            it.programName
        }
    }

    fun onProgramItemClicked(programId: String) {
        // The flag is set before the coroutine starts, so a second call on the same thread is
        // rejected even though navigation has not been emitted yet.
        if (isHandlingProgramItemClicked) return
        isHandlingProgramItemClicked = true

        viewModelScope.launch(Dispatchers.IO) {
            // The shared cache is updated only when the id matches a loaded entity. Navigation is
            // emitted either way.
            localPrograms.find { it.programId == programId }?.let { programSelectedData ->
                cachePhaseProgramId = programSelectedData.programId
            }

            _navigateToOverviewProgramState.value =
                WorkoutLibraryToOverviewProgramNavigationModel(
                    argument = bundleOf(
                        "KEY_BUNDLE_PROGRAM_ID" to programId,
                        "adding-workout-to-custom-program" to isAddingWorkoutToCustomProgram,
                        "weekSelected" to selectedWeek,
                        "isFromCalendar" to isFromCalendar
                    )
                )
        }
    }

    fun updateStateLoadFailed() {
        _screenState.value = 2
    }

    fun updateStateLoadEmpty() {
        _screenState.value = 0
    }

    fun updateScreenStatePresentation() {
        _screenState.value = 1
    }

    private fun showLoadingDropDownData() {
        _categoriesState.value = WorkoutLibraryCategoriesStateModel.Loading
    }

    private fun showLoadingPrograms() {
        _programsState.value = WorkoutLibraryProgramsStateModel.Loading
    }

    fun resetStateForProgramItemClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // Clears the navigation event so that it is not handled again, and reopens
            // onProgramItemClicked for the next tap.
            _navigateToOverviewProgramState.value = null
            isHandlingProgramItemClicked = false
        }
    }

    /**
     * Lives in the companion object, so the value is shared by every instance and outlives any
     * single view model. Only onProgramItemClicked writes it and only clearCache resets it.
     */
    companion object {
        // Program id of the recently selected phase
        var cachePhaseProgramId: String? = null

        fun clearCache() {
            cachePhaseProgramId = null
        }
    }
}
