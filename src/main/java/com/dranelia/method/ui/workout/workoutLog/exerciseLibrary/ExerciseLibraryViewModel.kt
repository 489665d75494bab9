/*
 * Backs an exercise-picker screen: it loads the exercise library and category lists, turns them
 * into an alphabetised list with letter headers and two category drop-downs, filters that list by
 * search text and chosen categories, and tracks the user's picks. Control starts at
 * processArgsAndLoadDataIfNeeded, which starts the fetch and reads the launch arguments. Fetched
 * data arrives through onFetchDataSuccess, which fills uiExercises, the cache every later search
 * and filter pass rebuilds the visible rows from. Taps update selectedExercises, the visible rows
 * and the submit button together. Submitting either closes at once with the picks saved as JSON in
 * the app data store, or in single-selection mode first goes through a confirm dialog and, for
 * lite members, a server-side switch counter check. All output reaches the UI through StateFlows
 * for navigation, dialogs, filters, list data and buttons.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.dropDown.DropDownData
import com.dranelia.method.common.dataHelper.extensions.cancelSafe
import com.dranelia.method.common.dataHelper.extensions.startSafe
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.MemberShip
import com.dranelia.method.common.dataHelper.models.data.getMemberShip
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.exercise.ExercisesFetchUseCase
import com.dranelia.method.domain.usecase.exercise.IncreaseSwitchExerciseCountUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.exercise.ExerciseCategoryResponse
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseButtonState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseIndexesData
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseListItem
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseListUiState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseListViewData
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseNavState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseSearchState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFilterData
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFilterEnumState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFiltersUiState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseLibraryDialogState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogUiData
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchScope
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.ImmutableList
import java.util.Locale

/**
 * Holds all state for the picker. Dependencies wrapped in dagger.Lazy are resolved only when first
 * used: the switch counter when a lite member submits a switch, the data store when picks are
 * saved, and the toast helper when a toast is shown.
 */
@HiltViewModel
class ExerciseLibraryViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,

    internetChecker: InternetChecker,
    private val exercisesFetchUseCase: ExercisesFetchUseCase,
    private val lazySwitchExerciseCounterUseCase: dagger.Lazy<IncreaseSwitchExerciseCountUseCase>,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val appStore: dagger.Lazy<AppDataStore>,
    private val lazyToastAndDialogUseCase: dagger.Lazy<AppToastAndDialogUseCase>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    //region private members
    private var showTransferNotesCheckbox: Boolean = false
    /**
     * Passed into the switch confirmation dialog; it is read from the launch arguments and only
     * overwritten while it is still false.
     */
    private var showProgressionWarning: Boolean = false
    /**
     * Single-selection mode, set from the singleSelection argument. It decides whether taps
     * replace or toggle the selection, whether the submit button shows a count, and whether
     * submitting opens the switch dialog or closes at once.
     */
    private var isSwitch: Boolean = false
    /**
     * Keeps the custom title once read, so later argument passes only retry while it is null or
     * blank.
     */
    private var title: String? = null

    /**
     * Ids of the picked exercises. Insertion order is kept, so the saved list in
     * backToPreviousScreen follows tap order. It is cleared on each successful load.
     */
    private val selectedExercises: LinkedHashSet<Int> = LinkedHashSet()
    /**
     * Unique raw exercises from the last load, used to turn selected ids back into full Exercise
     * objects for saving and for the switch dialog's new name.
     */
    private val dataExercises: MutableList<Exercise> = mutableListOf()
    @Volatile
    private var uiExercises: MutableList<AddExerciseListItem> = mutableListOf()
    internal var showLoadingJob: Job? = null
    /**
     * The running filter coroutine, cancelled before each new search or body-part filter so only
     * the latest input updates the list.
     */
    internal var filteringJob: Job? = null
    /**
     * Selection carried into newly built drop-downs; -1 means nothing is chosen, and
     * convertRemoteDataToDropDownData keeps it as -1.
     */
    private var selectedBodyPartIndex: Int = -1
    private var selectedExerciseTypeIndex: Int = -1

    /**
     * Counter for uiId, shared by headers and rows and reset to 0 at the start of each load, so
     * ids run 0, 1, 2… in build order.
     */
    private var listItemUiId: Long = 0L
    /**
     * Running numbers for placeholder names given to categories and exercises with a blank name.
     * They start at 1 and are not reset between loads.
     */
    private var unNamedBodyPartIndex: Int = 1
    private var unNamedExerciseTypeIndex: Int = 1
    private var unNamedExerciseIndex: Int = 1

    /**
     * Set from the launch arguments. When true, a tap is refused once the already-added count plus
     * the current selection reaches 10.
     */
    private var limitAddExercise: Boolean = false
    /**
     * Number of exercises already added before this screen opened, taken from the launch arguments
     * and counted toward the limit of 10.
     */
    private var addedExerciseCount: Int = 0
    //endregion private members

    //region Nav and Dialog
    private val _navState = MutableStateFlow<AddExerciseNavState?>(null)
    /**
     * One-shot navigation request, null when there is none; the UI clears it through
     * resetStateNavigation.
     */
    val navState: StateFlow<AddExerciseNavState?> = _navState.asStateFlow()

    /**
     * Current dialog, where StandBy means no dialog. It is internal, so other code in the module
     * can set it too.
     */
    internal val _dialogState =
        MutableStateFlow<ExerciseLibraryDialogState>(ExerciseLibraryDialogState.StandBy)
    val dialogState: StateFlow<ExerciseLibraryDialogState> = _dialogState.asStateFlow()
    //endregion Nav and Dialog

    //region UI state
    private val _screenTitleState: MutableStateFlow<String> by lazy {
        // Starts with the default title; a customActionTitle argument replaces it.
        MutableStateFlow(appContext.getString(R.string.add_exercise_title))
    }
    val screenTitleState: StateFlow<String> = _screenTitleState.asStateFlow()

    /**
     * Whether the create-exercise button shows. It is set from the user's membership when the
     * arguments are processed.
     */
    private val _createExerciseBtnState = MutableStateFlow(false)
    val createExerciseBtnState: StateFlow<Boolean> = _createExerciseBtnState.asStateFlow()

    /**
     * Membership seen at the last fetch check. It is null until the first check, so the first
     * fetch counts as a membership change unless the current membership is also null.
     */
    private var _currentMemberShip: MemberShip? = null

    /**
     * True from setLoading onward. While it stays true, a new fetch is skipped unless the
     * membership has changed.
     */
    internal var isLoading: Boolean = false
    /**
     * Handle to the fetch coroutine, kept so that a forced refetch can cancel it first.
     */
    private var fetchingExercisesJob: Job? = null
    //endregion UI state

    //region search field state

    private val _searchFieldState = MutableStateFlow(AddExerciseSearchState())
    val searchFieldState: StateFlow<AddExerciseSearchState> = _searchFieldState.asStateFlow()
    //endregion search field state

    //region category filter state

    private val _filtersUiState =
        MutableStateFlow(ExerciseCategoryFilterEnumState.IDLE)
    /**
     * Load status of the category drop-downs, kept apart from their contents in filtersDataState.
     */
    val filtersUiState: StateFlow<ExerciseCategoryFilterEnumState> =
        _filtersUiState.asStateFlow()

    private val _filtersDataState =
        MutableStateFlow(ExerciseCategoryFiltersUiState())
    /**
     * Both drop-downs with their selected indexes and header texts; filterExercises reads the
     * selected ids from here.
     */
    val filtersDataState: StateFlow<ExerciseCategoryFiltersUiState> =
        _filtersDataState.asStateFlow()

    //endregion category filter state

    //region exercises state

    private val _visibleAddButton: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val visibleAddButton: StateFlow<Boolean> = _visibleAddButton.asStateFlow()

    /**
     * Submit button text, whether it shows a count, and the previous and current selection counts.
     */
    private val _submitButtonState: MutableStateFlow<AddExerciseButtonState> by lazy {
        MutableStateFlow(
            AddExerciseButtonState(
                text = appContext.getString(R.string.add_exercise_add_button)
            )
        )
    }

    val addButtonState: StateFlow<AddExerciseButtonState> =
        _submitButtonState.asStateFlow()

    /**
     * Status of the list as a whole (Idle, Loading, Presentation or Failure); the rows themselves
     * live in exercisesDataState.
     */
    private val _exercisesLoadState =
        MutableStateFlow<AddExerciseListUiState>(AddExerciseListUiState.Idle)
    val exercisesLoadState: StateFlow<AddExerciseListUiState> =
        _exercisesLoadState.asStateFlow()

    /**
     * Rows currently shown after the search and category filters, letter headers included;
     * setLoading empties it.
     */
    private val _exercisesDataState =
        MutableStateFlow(
            AddExerciseListViewData()
        )
    val exercisesDataState: StateFlow<AddExerciseListViewData> =
        _exercisesDataState.asStateFlow()

    /**
     * Letters for the side index, sorted and without duplicates.
     */
    private val _indexesDataState =
        MutableStateFlow(AddExerciseIndexesData())
    val indexesDataState: StateFlow<AddExerciseIndexesData> =
        _indexesDataState.asStateFlow()
    //endregion exercises state

    //region autosearch state
    private val autoSearchCountDownTimer: CountDownTimer by lazy {
        // Debounce timer of 600 ms, with ticks every 150 ms that do nothing. Each keystroke
        // cancels and restarts it, so the search runs 600 ms after the last keystroke: typing b,
        // e, n 100 ms apart runs a single search, 600 ms after the n.
        object : CountDownTimer(600L, 150L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Takes the same path as pressing enter on the keyboard.
                onSearchFieldEnter()
            }
        }
    }
    //endregion autosearch state
    private val gson: Gson by lazy {
        Gson()
    }

    //region Switch exercise
    private var currentExerciseName: String = ""
    /**
     * Message about the lite-member limit of 10 exercises, null when there is nothing to say;
     * resetStateSubRecommendation clears it.
     */
    private val _subRecommendation = MutableStateFlow<String?>(null)

    //endregion Switch exercise

    val subRecommendation: StateFlow<String?> = _subRecommendation.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
        }
    }

    //region onCreate
    fun processArgsAndLoadDataIfNeeded(args: Bundle?) {
        // The fetch starts before the arguments are read, and processInputArgs runs in its own
        // coroutine without waiting for the data.
        processFetchingExercises()
        processInputArgs(args)
    }

    private fun processInputArgs(args: Bundle?) {
        // Without arguments the defaults stay: multi-select, the default title and no limit.
        if (args == null) return

        // Each setting below is only read while it still has its default value. A second call
        // therefore keeps values already taken, and once single-selection is on it stays on.
        viewModelScope.launch(Dispatchers.IO) {
            checkIfLimitAddExercise(args)

            if (title.isNullOrBlank()) {
                updateScreenTitle(args)
            }

            if (!isSwitch) {
                updateSingleSelectionAndSubmitBtnState(args)
            }

            // Membership alone decides whether the create button shows, whatever the arguments
            // say.
            updateCreateExerciseBtnState()

            retrieveInputSettingsForLiteMember(args)

            if (currentExerciseName.isBlank()) {
                currentExerciseName = args.getString("KEY_BUNDLE_CURRENT_EXERCISE_NAME").orEmpty()
            }

            if (!showProgressionWarning) {
                showProgressionWarning = args.getBoolean("KEY_BUNDLE_SHOW_PROGRESSION_WARNING")
            }

            if (!showTransferNotesCheckbox) {
                showTransferNotesCheckbox = args.getBoolean("KEY_BUNDLE_SHOW_TRANSFER_NOTES")
            }
        }
    }

    /**
     * Once true it stays true, so a later bundle cannot lift the limit.
     */
    private fun checkIfLimitAddExercise(args: Bundle) {
        if (limitAddExercise) return
        limitAddExercise = args.getBoolean("KEY_BUNDLE_LIMIT_ADD_EXERCISES")
    }

    private fun updateScreenTitle(args: Bundle) {
        // A null title leaves the screen title and button text unchanged but still stores null, so
        // a later call tries again.
        val screenTitle = args.getString("customActionTitle")
        screenTitle?.let { title ->
            _screenTitleState.update { title }
            _submitButtonState.update {
                it.copy(text = title)
            }
        }
        this.title = screenTitle
    }

    /**
     * singleSelection turns on switch mode, in which shownNumber is false.
     */
    private fun updateSingleSelectionAndSubmitBtnState(args: Bundle) {
        // A missing key reads as false, which keeps multi-select.
        isSwitch = args.getBoolean("singleSelection")
        _submitButtonState.update {
            it.copy(shownNumber = !isSwitch)
        }
    }

    private fun updateCreateExerciseBtnState() {
        val currentUser = DataManager.getInstance().getCurrentUser()
        _createExerciseBtnState.update {
            currentUser.isMember()
        }
    }

    private fun retrieveInputSettingsForLiteMember(args: Bundle) {
        // Only read while the count is 0 or less, so the first positive value wins; a missing key
        // reads as 0.
        if (addedExerciseCount <= 0) {
            addedExerciseCount =
                args.getInt("KEY_BUNDLE_ADDED_EXERCISE_NUMBER")
        }
    }

    //endregion onCreate

    //region On refresh data
    fun refresh() {
        // Pull-to-refresh path, where the fetch skips the cache.
        processFetchingExercises(isRefreshing = true)
    }

    fun reload() {
        processFetchingExercises()
    }

    /**
     * Shared by the first load, refresh and reload. For example, a reload while a fetch is running
     * and the membership is unchanged does nothing. If the membership differs from the last check,
     * the running fetch is cancelled and a new one starts.
     */
    private fun processFetchingExercises(isRefreshing: Boolean = false) {
        val isMemberShipChanged = checkIfMembershipChanged()

        if (isLoading && !isMemberShipChanged) return

        //cancel any running fetching job before fetching again
        fetchingExercisesJob?.cancelSafeIfRunning()
        // Clears the shown rows and marks loading before the new job starts.
        setLoading()
        fetchingExercisesJob = fetchExercises(isRefreshing)
    }

    private fun fetchExercises(isRefreshing: Boolean) =
        viewModelScope.launch(Dispatchers.IO) {
            // The cache is allowed except on refresh. The use case flow goes through the API
            // handler, the message of any caught exception goes to
            // FetchExercisesAction.invokeSuspendOnError, and every emitted state is handed to
            // FetchExercisesCollector.
            exercisesFetchUseCase(shouldLoadExercises = true, shouldLoadCache = !isRefreshing)
                .let { apiHandler.handleRequest(it) }
                .catchExceptionV2 { apiState ->
                    FetchExercisesAction.invokeSuspendOnError(this@ExerciseLibraryViewModel, apiState.message)
                }.collect(FetchExercisesCollector(this@ExerciseLibraryViewModel, isRefreshing))
        }

    //isMemberShipChanged is used to indicate that there is should be list refresh immediately
    private fun checkIfMembershipChanged(): Boolean {
        // This check has a side effect: it stores the membership it read, so a second call right
        // after returns false.
        val memberShip = DataManager.getInstance().getCurrentUser().getMemberShip()
        val isMemberShipChanged = memberShip != _currentMemberShip
        _currentMemberShip = memberShip
        return isMemberShipChanged
    }

    //endregion On refresh data

    //region On fetch data success
    internal fun onFetchDataSuccess(data: ExerciseLibraryDataResponse) {
        // Filters are built first because filterExercises, which runs at the end of
        // handleBodyUiStates, reads the selected drop-down ids from filtersDataState.
        handleFilterState(data)
        handleBodyUiStates(data)
    }

    private fun handleFilterState(data: ExerciseLibraryDataResponse) {
        // Each unnamed body part takes the next number; for example, two unnamed parts on the
        // first load become 1 and 2.
        val bodyParts = convertRemoteDataToDropDownData(
            data.bodyParts,
            selectedBodyPartIndex,
        ) {
            appContext.getString(
                R.string.unnamed_body_part_category,
                unNamedBodyPartIndex++
            )
        }

        val exerciseTypes =
            convertRemoteDataToDropDownData(
                data.exerciseTypes,
                selectedExerciseTypeIndex
            ) {
                appContext.getString(
                    R.string.unnamed_exercise_type_category,
                    unNamedExerciseTypeIndex++
                )
            }

        // An index of -1 gives null here, so the header text falls back to the initial prompt.
        val selectedBodyPart = bodyParts.items.getOrNull(bodyParts.selectedIndex)
        val selectedExerciseType = exerciseTypes.items.getOrNull(exerciseTypes.selectedIndex)

        updateStateFiltersData(
            ExerciseCategoryFiltersUiState(
                bodyParts = bodyParts,
                exerciseTypes = exerciseTypes,
                selectedBodyPartText = selectedBodyPart?.name
                    .ifNullOrBlank { appContext.getString(R.string.add_exercise_filter_body_part_initial_text) },
                selectedExerciseTypeText = selectedExerciseType?.name
                    .ifNullOrBlank { appContext.getString(R.string.add_exercise_filter_exercise_type_initial_text) }
            )
        )
        updateStateLoadFiltersSuccess()
    }

    /**
     * Rebuilds the full list from scratch. It clears the selection and cached exercises, resets
     * uiId, and drops null entries and entries with a null or repeated id. It then names and
     * capitalises each exercise, adds one letter header per first letter, sorts, and filters for
     * display.
     */
    private fun handleBodyUiStates(data: ExerciseLibraryDataResponse) {
        val alphabets = mutableListOf<String>()
        // Clearing here means any picks made before a reload are dropped.
        selectedExercises.clear()
        val uiExercises = mutableListOf<AddExerciseListItem>()
        dataExercises.clear()
        listItemUiId = 0L

        // The sort uses the raw name, so among entries sharing an id the first by name is kept;
        // null names sort first.
        val sortedExercises = data.exercises?.sortedBy { it?.exerciseName }.orEmpty()
        val uniqueExercises = mutableListOf<Exercise>()
        val uniqueExerciseIds = hashSetOf<Int>()
        sortedExercises.forEach { exercise ->
            if (exercise == null) {
                return@forEach
            }
            val exerciseId = exercise.exerciseId

            // add returns false for an id already seen, so later duplicates are skipped.
            if (exerciseId == null || !uniqueExerciseIds.add(exerciseId)) {
                return@forEach
            }

            // Example: "  bench press" becomes "Bench press". A blank or null name gets a numbered
            // placeholder from resources instead.
            val exerciseName =
                exercise.exerciseName.ifNullOrBlank {
                    appContext.getString(R.string.unnamed_exercise_name, unNamedExerciseIndex++)
                }.trim().replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }

            // The first character, upper-cased, yields a header only the first time that letter
            // appears. Later exercises starting with the same letter get null and no header.
            val index = exerciseName.firstOrNull()?.toString()
                ?.uppercase(Locale.ROOT)
                ?.let { index ->
                    if (index in alphabets) {
                        return@let null
                    }
                    alphabets.add(index)
                    return@let index
                }
            // Headers are added in name order here, but their final position comes from the later
            // sort by textForSort.
            index?.run {
                uiExercises.add(
                    AddExerciseListItem.Index(
                        uiId = listItemUiId++,
                        text = this,
                        textForSort = this
                    )
                )
            }

            // Category ids with nulls and repeats removed, in first-occurrence order.
            val involvedCategories = mutableListOf<String>()
            val uniqueCategoryIds = hashSetOf<String>()
            exercise.categories?.forEach { category ->
                val categoryId = category?.id
                if (categoryId != null && uniqueCategoryIds.add(categoryId)) {
                    involvedCategories.add(categoryId)
                }
            }

            // Because the header is built just before this row, it always takes the uiId one below
            // its first row. The thumbnail is trimmed and every "http:" in it becomes "https:",
            // and a missing or blank video URL makes hasVideo false.
            uiExercises.add(
                AddExerciseListItem.ExerciseItem(
                    uiId = listItemUiId++,
                    text = exerciseName,
                    textForSort = exerciseName,
                    hasVideo = !exercise.videoInfo?.url.isNullOrBlank(),
                    id = exerciseId,
                    name = exerciseName,
                    thumbnail = exercise.thumbnail?.trim()?.replace("http:", "https:").orEmpty(),
                    videoUrl = exercise.videoInfo?.url?.trim().orEmpty(),
                    categoryIds = involvedCategories.toImmutableList(),
                    isOwnExercise = exercise.isOwnExerciseOnServer()
                )
            )

            uniqueExercises.add(exercise)
        }

        dataExercises.addAll(uniqueExercises)

        val sortedUiExercises = mutableListOf<AddExerciseListItem>()
        // Sorting by textForSort places each one-letter header before the rows that start with it,
        // since "B" is a prefix of "Bench" and a prefix sorts first. sortedBy is stable, so equal
        // names keep their build order.
        sortedUiExercises.addAll(uiExercises.sortedBy { it.textForSort })
        this.uiExercises = sortedUiExercises

        // Uses the current search text and the drop-downs just built, so the search stays applied
        // across reloads.
        val filteredExercises = filterExercises()
        _exercisesDataState.update {
            AddExerciseListViewData(
                items = filteredExercises.toImmutableList()
            )
        }

        // Letters here come from all loaded exercises, not only the filtered rows.
        updateAlphabetData(alphabets)
        updateStateUiExercises(AddExerciseListUiState.Presentation)
    }

    private fun updateAlphabetData(alphabets: List<String>) {
        _indexesDataState.update {
            AddExerciseIndexesData(
                items = alphabets.sorted().toImmutableList()
            )
        }
    }

    private fun filterExercises(): List<AddExerciseListItem> {
        // Search is case-insensitive because both sides are lower-cased with Locale.ROOT, and
        // surrounding spaces are ignored.
        val searchText = _searchFieldState.value.textFieldValue.text.trim().lowercase(Locale.ROOT)
        val filterState = _filtersDataState.value

        val selectedBodyPartId =
            filterState.bodyParts.items.getOrNull(filterState.bodyParts.selectedIndex)?.id
        val selectedExerciseTypeId =
            filterState.exerciseTypes.items.getOrNull(filterState.exerciseTypes.selectedIndex)?.id
        return filterExercisesFromCache(searchText, selectedBodyPartId, selectedExerciseTypeId)
    }

    /**
     * Works in two passes. The first keeps every header and only the rows that match both the
     * search text and the categories. The second drops any header not directly followed by a row.
     * Example: [A, Apple, B, Bench] with search "ben" gives [A, B, Bench] after the first pass and
     * [B, Bench] after the second; a header at the end is always dropped.
     */
    private fun filterExercisesFromCache(
        searchText: String? = null,
        selectedBodyPartId: String? = null,
        selectedExerciseTypeId: String? = null
    ): List<AddExerciseListItem> {
        val futureExercises =
            uiExercises.mapNotNull { asset ->
                when (asset) {
                    is AddExerciseListItem.Index -> asset
                    is AddExerciseListItem.ExerciseItem -> {
                        val metCategories = asset.categoryIds

                        val matchedSearchText = searchText.isNullOrBlank() ||
                                asset.text.lowercase(Locale.ROOT).contains(searchText)
                        val isMetCriteria =
                            matchedSearchText && isMatchedWithSelectedCategories(
                                metCategories,
                                selectedBodyPartId,
                                selectedExerciseTypeId
                            )

                        asset.takeIf {
                            isMetCriteria
                        }
                    }
                }
            }

        return futureExercises.filterIndexed { uiId, axes ->
            axes is AddExerciseListItem.ExerciseItem
                    || ((uiId != futureExercises.lastIndex) && axes is AddExerciseListItem.Index && futureExercises.getOrNull(
                uiId + 1
            ) is AddExerciseListItem.ExerciseItem)
        }
    }

    /**
     * A row needs at least one category to show, even when no filter is set. Each filter passes
     * when it is null, blank or the "-1" id of the All item; otherwise the row must carry that id.
     * Example: categories [3, 7] with body part 3 and type -1 match, but with type 5 they do not.
     */
    private fun isMatchedWithSelectedCategories(
        involvedCategories: ImmutableList<String>,
        selectedBodyPartId: String? = null,
        selectedExerciseTypeId: String? = null
    ): Boolean {
        if (involvedCategories.isEmpty()) return false

        val matchedWithSelectedBodyPart =
            selectedBodyPartId.isNullOrBlank() || selectedBodyPartId == "-1" || involvedCategories.any {
                it == selectedBodyPartId
            }

        val matchedWithSelectedExerciseType =
            selectedExerciseTypeId.isNullOrBlank() || selectedExerciseTypeId == "-1" || involvedCategories.any {
                it == selectedExerciseTypeId
            }
        return matchedWithSelectedBodyPart && matchedWithSelectedExerciseType
    }

    /**
     * Builds a drop-down from remote categories. Entries without an id are dropped, blank names
     * get a numbered placeholder, and the All item goes to index 0. A selected index outside the
     * list becomes -1. Example: three remote entries, one with a null id, give [All, x, y]; index
     * 2 stays 2, while index 5 becomes -1.
     */
    private fun convertRemoteDataToDropDownData(
        remoteCategories: List<ExerciseCategoryResponse>?,
        currentSelectedIndex: Int,
        getDefaultCategoryName: () -> String
    ): DropDownData<ExerciseCategoryFilterData> {
        val items =
            remoteCategories?.mapNotNull {
                val id = it.id ?: return@mapNotNull null
                ExerciseCategoryFilterData(
                    id = id,
                    name = it.name.ifNullOrBlank { getDefaultCategoryName() }
                )
            }
                ?.toMutableList()
                ?: mutableListOf()
        items.add(0, getAllFilterItem())

        return DropDownData(
            selectedIndex = if (currentSelectedIndex < 0 || currentSelectedIndex >= items.size) {
                -1
            } else {
                currentSelectedIndex
            },
            items = items
        )
    }

    /**
     * Its id "-1" is the value isMatchedWithSelectedCategories treats as no filter.
     */
    private fun getAllFilterItem() = ExerciseCategoryFilterData(
        id = "-1",
        name = appContext.getString(R.string.all)
    )
    //endregion On fetch data success

    //region Search exercises
    fun onSearchFieldValueChanged(newValue: TextFieldValue) {
        // viewModelScope.launch uses the main dispatcher, so the CountDownTimer is created and
        // started on the main thread.
        viewModelScope.launch {
            stopFilteringJobAndTimer()
            _searchFieldState.update {
                it.copy(textFieldValue = newValue)
            }
            autoSearchCountDownTimer.startSafe()
        }
    }

    //for filtering on key board enter only, for filtering filters items use filterAndUpdateExerciseOnUI
    fun onSearchFieldEnter() {
        // Cancelling the pending countdown means pressing enter does not trigger a second search
        // 600 ms later.
        stopFilteringJobAndTimer()
        filteringJob =
            viewModelScope.launch(Dispatchers.Default) {
                filterAndUpdateExerciseOnUI()
            }
    }

    /**
     * The new selection is written inside the block, so the filter pass that follows reads it.
     */
    fun onBodyPartFilterItemSelected(index: Int, bodyPart: ExerciseCategoryFilterData) {
        stopFilteringJobAndTimer()
        filteringJob =
            viewModelScope.launch(Dispatchers.Default) {
                filterAndUpdateExerciseOnUI {
                    _filtersDataState.update {
                        it.copy(
                            selectedBodyPartText = bodyPart.name,
                            bodyParts = it.bodyParts.copy(
                                selectedIndex = index
                            )
                        )
                    }
                }
            }
    }

    /**
     * Same flow as the body-part handler, applied to the exercise-type drop-down.
     */
    fun onExerciseTypeFilterItemSelected(index: Int, exerciseType: ExerciseCategoryFilterData) {
        stopFilteringJobAndTimer()
        viewModelScope.launch(Dispatchers.Default) {
            filterAndUpdateExerciseOnUI {
                _filtersDataState.update {
                    it.copy(
                        selectedExerciseTypeText = exerciseType.name,
                        exerciseTypes = it.exerciseTypes.copy(selectedIndex = index)
                    )
                }
            }
        }
    }

    /**
     * Applies the optional state change, recomputes the visible rows from uiExercises, and
     * rebuilds the side index from the rows on show. Headers and rows both contribute their first
     * letter, and distinct drops the repeats.
     */
    internal fun filterAndUpdateExerciseOnUI(block: (() -> Unit)? = null) {
        //this is to have atomic update of filter states and exercises data
        block?.invoke()
        val filters = filterExercises()
        _exercisesDataState.update {
            AddExerciseListViewData(
                items = filters.toImmutableList()
            )
        }
        val alphabets =
            filters.mapNotNull {
                it.textForSort.firstOrNull()?.toString()?.uppercase(Locale.ROOT)
            }.distinct()
        updateAlphabetData(alphabets)
    }

    private fun stopFilteringJobAndTimer() {
        filteringJob?.cancelSafeIfRunning()
        autoSearchCountDownTimer.cancelSafe()
    }

    fun onExerciseThumbnailClicked(exerciseItem: AddExerciseListItem.ExerciseItem) {
        viewModelScope.launch {
            _navState.update {
                AddExerciseNavState.ToVideoScreen(videoUrl = exerciseItem.videoUrl)
            }
        }
    }

    /**
     * Tap handler. With the limit on and the tap adding a new item past the cap, only a message is
     * shown. Otherwise the selection is toggled or replaced according to the mode, the shown rows
     * are updated, and the button gets the old and new counts; for example, prevCount 2 and
     * selectedCount 3 after adding a third item.
     */
    fun onExerciseItemTapped(exercise: AddExerciseListItem.ExerciseItem) {
        viewModelScope.launch {
            val addButtonState = _submitButtonState.value
            val totalSelected = addButtonState.selectedCount

            if (limitAddExercise && willSelectedItemNumberExceed(exercise)) {
                _subRecommendation.update {
                    appContext.getString(R.string.message_dialog_limit_adding_exercises_for_lite_member,
                        10)
                }
            } else {
                val selectExerciseAssets =
                    if (isSwitch) {
                        selectExerciseModeSingle(exercise)
                    } else {
                        selectExerciseModeMultiple(exercise)
                    }

                _exercisesDataState.update {
                    AddExerciseListViewData(
                        items = selectExerciseAssets.toImmutableList()
                    )
                }

                _submitButtonState.update {
                    it.copy(
                        shownNumber = !isSwitch,
                        prevCount = totalSelected,
                        selectedCount = selectedExercises.size
                    )
                }
            }
        }
    }

    /**
     * Example: 7 already added plus 3 picked gives 10 ≥ 10, so a new item is refused. Tapping one
     * of the 3 is still allowed, because it only unselects.
     */
    private fun willSelectedItemNumberExceed(newItem: AddExerciseListItem.ExerciseItem): Boolean {
        val willSelectedItemNumberExceed =
            addedExerciseCount + selectedExercises.size >= 10
        return willSelectedItemNumberExceed && !selectedExercises.contains(newItem.id)
    }

    /**
     * Toggles the id, then flips the matching row in uiExercises (found by uiId) so that a later
     * filter pass keeps the mark. Finally it flips the shown row equal to the tapped item;
     * equality compares every property, so the tapped item must be the one currently on screen.
     */
    private fun selectExerciseModeMultiple(exercise: AddExerciseListItem.ExerciseItem): List<AddExerciseListItem> {
        if (!selectedExercises.contains(exercise.id)) {
            selectedExercises.add(exercise.id)
        } else {
            selectedExercises.remove(exercise.id)
        }
        val index = uiExercises.getIndexOf(exercise)
        if (index >= 0 && index < uiExercises.size) {
            val item = uiExercises[index]
            if (item is AddExerciseListItem.ExerciseItem) {
                uiExercises = uiExercises.toMutableList().apply {
                    removeAt(index)
                    add(index, item.copy(isSelected = !item.isSelected))
                }
            }
        }

        val selectExerciseAssets =
            _exercisesDataState.value.items.map { asset ->
                when (asset) {
                    is AddExerciseListItem.Index -> asset
                    is AddExerciseListItem.ExerciseItem ->
                        asset.takeIf {
                            asset == exercise
                        }?.run {
                            copy(isSelected = !isSelected)
                        } ?: asset
                }
            }
        return selectExerciseAssets
    }

    /**
     * Tapping a new exercise replaces the single selection, and tapping the selected one clears
     * it. The mark is mirrored in uiExercises so a later filter pass keeps it.
     */
    private fun selectExerciseModeSingle(exercise: AddExerciseListItem.ExerciseItem): List<AddExerciseListItem> {
        if (!selectedExercises.contains(exercise.id)) {
            selectedExercises.clear()
            selectedExercises.add(exercise.id)
        } else {
            selectedExercises.clear()
        }
        uiExercises = uiExercises.map { item ->
            if (item is AddExerciseListItem.ExerciseItem) {
                item.copy(isSelected = selectedExercises.contains(item.id))
            } else item
        }.toMutableList()

        // The shown rows are updated from their own isSelected values: the tapped row flips, and
        // any other marked row is cleared.
        val selectExerciseAssets =
            _exercisesDataState.value.items.map { asset ->
                when (asset) {
                    is AddExerciseListItem.Index -> asset
                    is AddExerciseListItem.ExerciseItem ->
                        if (asset == exercise) asset.copy(isSelected = !asset.isSelected) else {
                            if (asset.isSelected)
                                asset.copy(isSelected = false)
                            else asset
                        }
                }
            }
        return selectExerciseAssets
    }

    /**
     * Linear search by uiId that returns -1 when nothing matches. uiIds are unique within one
     * load, so this finds the row whatever its selection flag.
     */
    private fun List<AddExerciseListItem>.getIndexOf(other: AddExerciseListItem): Int {
        forEachIndexed { index, addExerciseListItem ->
            val uiId = addExerciseListItem.uiId
            if (uiId == other.uiId) {
                return index
            }
        }
        return -1
    }

    //endregion Search exercises

    //region on create exercise button clicked
    fun onCreateExerciseBtnClicked() {
        // Lite members pass the number of their own exercises among the rows on show, so a
        // filtered list counts fewer; other users pass 0.
        viewModelScope.launch(Dispatchers.IO) {
            val currentUser = DataManager.getInstance().getCurrentUser()
            val ownExerciseCount =
                if (currentUser.isLiteMember()) {
                    _exercisesDataState.value.items.count { addExerciseListItem ->
                        addExerciseListItem is AddExerciseListItem.ExerciseItem && addExerciseListItem.isOwnExercise
                    }
                } else 0

            _navState.update {
                AddExerciseNavState.ToCreateExerciseScreen(
                    ownExerciseCount
                )
            }
        }
    }
    //endregion on create exercise button clicked

    //region on submit button clicked/dialog actions

    fun onSubmit() {
        viewModelScope.launch(Dispatchers.IO) {
            // In single-selection mode the confirm dialog is built from the current name and the
            // first loaded exercise whose id is selected, defaulting to the all-upcoming scope
            // with notes not transferred. In multi-select mode the screen closes with the picks.
            handleSubmit(
                onSwitch = {
                    val currentExerciseName = currentExerciseName
                    val upComingExerciseName = dataExercises.firstOrNull { exercise ->
                        exercise.exerciseId != null && selectedExercises.contains(exercise.exerciseId)
                    }?.exerciseName.orEmpty()

                    val uiData =
                        SwitchExerciseDialogUiData(
                            currentExerciseName = currentExerciseName,
                            newExerciseName = upComingExerciseName,
                            showProgressionWarning = showProgressionWarning,
                            selectedScope = SwitchScope.ALL_UPCOMING,
                            showTransferNotesCheckbox = showTransferNotesCheckbox,
                            isTransferNotes = false
                        )

                    _dialogState.update {
                        ExerciseLibraryDialogState.AskIgnoreSwitchLibrary(uiData)
                    }
                },
                onAdd = {
                    backToPreviousScreen()
                }
            )
        }
    }

    /**
     * An empty selection only shows a toast. Lite members in switch mode must pass the server
     * switch counter first: success opens the dialog, an error or caught exception goes to
     * onCheckSwitchCounterFailed, and other states are ignored. Everyone else goes straight to
     * switch or add.
     */
    private suspend fun handleSubmit(onSwitch: () -> Unit, onAdd: suspend () -> Unit) {
        if (selectedExercises.isEmpty()) {
            showBottomToast(R.string.add_exercise_please_select_exercise, bottomMarginDp = 64)
            return
        }

        if (DataManager.getInstance().getCurrentUser().isLiteMember() && isSwitch) {
            lazySwitchExerciseCounterUseCase.get()()
                .let { apiHandler.handleRequest(it) }
                .catchExceptionV2 {
                    onCheckSwitchCounterFailed(it)
                }.collect { apiState ->
                    when (apiState) {
                        is ApiState.Success -> onSwitch()
                        is ApiState.Error -> onCheckSwitchCounterFailed(apiState)
                        else -> Unit
                    }
                }
            return
        }

        if (isSwitch) {
            onSwitch()
        } else {
            onAdd()
        }
    }

    /**
     * Error code 403 is treated as the swap limit and shows the upgrade dialog, with the server
     * message or a default about the weekly reset. Any other code shows a failure dialog; for
     * example, the message "timeout" gives "Failed to switch the exercise!", a new line, then
     * "Error: timeout".
     */
    internal fun onCheckSwitchCounterFailed(apiState: ApiState.Error) {
        if (apiState.apiErrorCode == 403) {
            val message = apiState.message.ifNullOrBlank {
                appContext.getString(R.string.you_reached_limit_for_exercise_swaps_it_resets_every_7_days)
            }.toString()
            _dialogState.update { ExerciseLibraryDialogState.RequestUpgradeSubscription(message) }
        } else {
            val apiErrorMes = apiState.message
            val message = if (apiErrorMes.isNullOrBlank()) {
                "Failed to switch the exercise! Please check your network connection and try again!"
            } else {
                String.format(
                    Locale.getDefault(),
                    "%s\nError: %s",
                    "Failed to switch the exercise!",
                    apiErrorMes
                )
            }
            _dialogState.update { ExerciseLibraryDialogState.Failure(message) }
        }
    }

    /**
     * Ignored unless the switch dialog is open, in which case only its scope changes.
     */
    fun onScopeSelected(scope: SwitchScope) {
        _dialogState.update { library ->
            if (library !is ExerciseLibraryDialogState.AskIgnoreSwitchLibrary) return@update library

            library.copy(uiData = library.uiData.copy(selectedScope = scope))
        }
    }

    /**
     * Same guard as onScopeSelected; it flips the notes flag inside the open switch dialog.
     */
    fun onTransferNotesToggled() {
        _dialogState.update { library ->
            if (library !is ExerciseLibraryDialogState.AskIgnoreSwitchLibrary) return@update library
            library.copy(
                uiData =
                    library.uiData.copy(isTransferNotes = !library.uiData.isTransferNotes)
            )
        }
    }

    /**
     * Reads the dialog synchronously before launching; if it is not the switch dialog, only a
     * toast shows. THIS_WORKOUT_ONLY becomes isIgnoreSwitch on the close event, and the dialog is
     * reset to StandBy before saving.
     */
    fun onSwitchProceed() {
        val library =
            _dialogState.value as? ExerciseLibraryDialogState.AskIgnoreSwitchLibrary
                ?: run {
                    lazyToastAndDialogUseCase.get()
                        .showToast(R.string.something_went_wrong_try_again)
                    return
                }

        val isWorkoutOnly =
            library.uiData.selectedScope == SwitchScope.THIS_WORKOUT_ONLY
        val isTransferNotes = library.uiData.isTransferNotes

        viewModelScope.launch(Dispatchers.IO) {
            _dialogState.update { ExerciseLibraryDialogState.StandBy }
            backToPreviousScreen(isWorkoutOnly, isTransferNotes)
        }
    }
    //endregion on submit button clicked/dialog actions

    internal suspend fun backToPreviousScreen(isIgnoreSwitch: Boolean = false, isTransferNotes: Boolean = false) {
        // If saving takes more than one second, a please-wait toast appears. The job is cancelled
        // once saving ends, so a fast save shows nothing.
        waitingJob?.cancelSafeIfRunning()
        waitingJob = viewModelScope.launch(Dispatchers.IO) {
            delay(1000L)
            lazyToastAndDialogUseCase.get().showToast(R.string.please_wait_a_moment)
        }

        // Turns ids back into full exercises in tap order, setting wasAdded to true when adding
        // and false when switching. Ids missing from dataExercises are skipped.
        val datas = selectedExercises.mapNotNull { selectedId ->
            dataExercises.find { it.exerciseId == selectedId }?.copy(wasAdded = !isSwitch)
        }

        val selectedExerciseJson = gson.toJsonOrNull(datas)
        // A non-empty selection that fails to serialise shows a toast and nothing is stored, yet
        // the screen still closes below. Otherwise non-blank JSON is saved under the same text as
        // DATA_SELECTED_EXERCISES.
        if (selectedExercises.isNotEmpty() && selectedExerciseJson.isNullOrBlank()) {
            showBottomToast(R.string.something_went_wrong_try_again)
        } else if (!selectedExerciseJson.isNullOrBlank()) {
            appStore.get().saveStringValueByKey("DATA_SELECTED_EXERCISES", selectedExerciseJson)
        }

        waitingJob?.cancelSafeIfRunning()
        // Flags on the close event: added in multi-select, switched in single-select, plus the
        // scope and notes choices from the dialog.
        _navState.update {
            AddExerciseNavState.CloseScreen(
                isAdded = !isSwitch,
                isSwitched = isSwitch,
                isIgnoreSwitch = isIgnoreSwitch,
                isTransferNotes = isTransferNotes
            )
        }
    }

    //region Back button clicked
    fun onBackScreenPressed() {
        // Closes with both flags false, without saving the picks.
        viewModelScope.launch {
            _navState.update {
                AddExerciseNavState.CloseScreen(false, false)
            }
        }
    }
    //endregion Back button clicked

    //region ui updates
    internal fun hideAddExerciseButton() {
        _visibleAddButton.update { false }
    }

    internal fun showAddExerciseButton() {
        _visibleAddButton.update { true }
    }

    internal fun hideCreateExerciseBtn() {
        _createExerciseBtnState.update { false }
    }

    internal fun showCreateExerciseBtn() {
        _createExerciseBtnState.update { true }
    }

    internal fun updateStateLoadingFilters() {
        _filtersUiState.update {
            ExerciseCategoryFilterEnumState.LOADING
        }
    }

    internal fun updateStateLoadFiltersFailed() {
        _filtersUiState.update {
            ExerciseCategoryFilterEnumState.FAILURE
        }
    }

    private fun updateStateLoadFiltersSuccess() {
        _filtersUiState.update {
            ExerciseCategoryFilterEnumState.SUCCESS
        }
    }

    private fun updateStateFiltersData(uiState: ExerciseCategoryFiltersUiState) {
        _filtersDataState.update { uiState }
    }

    internal fun updateStateLoadingExercises(isRefreshing: Boolean) {
        _exercisesLoadState.update {
            AddExerciseListUiState.Loading(isRefreshing)
        }
    }

    /**
     * A null or blank message is replaced by a generic load-failure text.
     */
    internal fun updateStateLoadExercisesFailed(errMsg: String?) {
        _exercisesLoadState.update {
            AddExerciseListUiState.Failure(
                errMsg.ifNullOrBlank { "Unable to load exercises! Please try again or contact support for help!" }
            )
        }
    }

    private fun updateStateUiExercises(uiState: AddExerciseListUiState) {
        _exercisesLoadState.update {
            uiState
        }
    }
    //endregion ui updates

    fun resetStateNavigation() {
        // StateFlow keeps its last value, so a handled navigation request has to be cleared here
        // or a new collector would receive it again.
        _navState.update { null }
    }

    /**
     * Cleared for the same reason as the navigation state, once the UI has shown the message.
     */
    fun resetStateSubRecommendation() {
        _subRecommendation.update { null }
    }

    /**
     * Empties the shown rows, while uiExercises keeps the old list until new data arrives.
     */
    private fun setLoading() {
        isLoading = true
        _exercisesDataState.update {
            AddExerciseListViewData()
        }
    }

    /**
     * waiting job used for telling the user to wait
     * when saving the selected exercises takes long
     *
     * **/
    private var waitingJob: Job? = null

    fun onDialogDismiss() {
        viewModelScope.launch {
            // Closes any dialog, switch confirmation included, and discards its choices.
            _dialogState.update { ExerciseLibraryDialogState.StandBy }
        }
    }

    /**
     * Stops the countdown so that onFinish cannot start a search after the ViewModel is gone.
     */
    override fun onCleared() {
        autoSearchCountDownTimer.cancelSafe()
        super.onCleared()
    }
}

/**
 * Same text as the key used when picks are saved in backToPreviousScreen.
 */
const val DATA_SELECTED_EXERCISES = "DATA_SELECTED_EXERCISES"
