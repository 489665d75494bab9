/*
 * Backs a screen for picking exercises to add to a workout log, or one exercise to swap in, and
 * exposes every piece of UI state as a StateFlow. processArgsAndLoadDataIfNeeded starts a fetch
 * through ExercisesFetchUseCase and applies the screen arguments. onFetchDataSuccess then builds
 * the filter dropdowns and a full, alphabetically sorted list of letter headers, spacers and
 * exercises. Search text and the two category dropdowns narrow that list into the displayed list,
 * and taps toggle selection in either multiple or single mode. Submitting serializes the selected
 * exercise data to JSON inside a CloseScreen nav state; a lite member who is swapping first sends
 * a swap-count request. Taps that navigate share a click gate that stays closed until
 * resetStateNavigation is called.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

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
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.dropDown.DropDownData
import com.dranelia.method.common.dataHelper.extensions.cancelSafe
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.startSafe
import com.dranelia.method.common.dataHelper.models.data.MemberShip
import com.dranelia.method.common.dataHelper.models.data.getMemberShip
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.domain.exercise.usecases.ExercisesFetchUseCase
import com.dranelia.method.domain.exercise.usecases.IncreaseSwitchExerciseCountUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.Category
import com.dranelia.method.model.exercise.CategoriesAndExercises
import com.dranelia.method.model.exercise.ExerciseCategory
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseButtonState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseIndexesData
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseListItem
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseListUiState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseListViewData
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseNavState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseSearchState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddSwitchExerciseDialogState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.ExerciseCategoryFilterData
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.ExerciseCategoryFilterEnumState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.ExerciseCategoryFiltersUiState
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale

/**
 * Keeps two lists: the private `exercises` field holds every loaded row in sorted order, and
 * `_exercisesDataState` holds only the rows that pass the current search and filters. Selection
 * changes are written to both lists, so a later refilter still shows which items are marked.
 */
@HiltViewModel
class AddExerciseViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val exercisesFetchUseCase: ExercisesFetchUseCase,
    private val increaseSwitchExerciseCountUseCase: IncreaseSwitchExerciseCountUseCase,
    private val apiHandler: ApiHandlerUseCaseV2
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {


    /**
     * Created on first use, which happens only when backToPreviousScreen serializes the selection.
     */
    private val gson by lazy { Gson() }

    /**
     * A null value means no navigation is pending. After acting on a value, the UI must call
     * resetStateNavigation, which also reopens the click gate.
     */
    private val _navState = MutableStateFlow<AddExerciseNavState?>(null)
    val navState = _navState.asStateFlow()

    /**
     * Marked internal, so code in the same module can push swap dialogs into it, not only this
     * class.
     */
    internal val _dialogState =
        MutableStateFlow<AddSwitchExerciseDialogState>(AddSwitchExerciseDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    /**
     * Starts with the default title; updateScreenTitle replaces it when the arguments carry a
     * custom title.
     */
    private val _screenTitleState by lazy {
        MutableStateFlow(appContext.getString(R.string.add_exercise_title))
    }
    val screenTitleState = _screenTitleState.asStateFlow()

    // create-exercise-button state
    private val _createExerciseBtnState = MutableStateFlow(false)
    val createExerciseBtnState: StateFlow<Boolean> = _createExerciseBtnState.asStateFlow()

    // Search state
    private val _searchFieldState = MutableStateFlow(AddExerciseSearchState())
    val searchFieldState = _searchFieldState.asStateFlow()

    //  Filters state
    private val _filtersUiState =
        MutableStateFlow(ExerciseCategoryFilterEnumState.IDLE)
    val filtersUiState = _filtersUiState.asStateFlow()

    /**
     * Holds both dropdown lists with their selected indexes, plus the label shown on each
     * dropdown. filterExercises reads the selected indexes from here.
     */
    private val _filtersDataState = MutableStateFlow(ExerciseCategoryFiltersUiState())
    val filtersDataState = _filtersDataState.asStateFlow()

    /**
     * Hidden each time a fetch starts; only showAddExerciseButton turns it back on.
     */
    private val _visibleAddButton = MutableStateFlow(false)
    val visibleAddButton = _visibleAddButton.asStateFlow()

    /**
     * Carries the button text, the enabled flag and the selection counts. In swap mode the button
     * starts disabled and becomes enabled only when something is selected.
     */
    private val _submitButtonState by lazy {
        MutableStateFlow(
            AddExerciseButtonState(
                text = appContext.getString(R.string.add_exercise_add_button)
            )
        )
    }
    val addButtonState = _submitButtonState.asStateFlow()

    // Exercises loading state
    private val _exercisesLoadState =
        MutableStateFlow<AddExerciseListUiState>(AddExerciseListUiState.Idle)
    val exercisesLoadState = _exercisesLoadState.asStateFlow()
    private val _exercisesDataState = MutableStateFlow(AddExerciseListViewData())
    val exercisesDataState = _exercisesDataState.asStateFlow()
    /**
     * Holds the sorted first letters used for the side index, covering only the groups that are
     * currently shown.
     */
    private val _indexesDataState = MutableStateFlow(AddExerciseIndexesData())
    val indexesDataState = _indexesDataState.asStateFlow()

    @Volatile
    private var exercises: MutableList<AddExerciseListItem> = mutableListOf()
    /**
     * Items are matched by uiId. The list is cleared on every successful load, because uiIds
     * restart from zero and the old ids would point at different rows.
     */
    private val selectedExercises = mutableListOf<AddExerciseListItem>()
    private var fetchingExercisesJob: Job? = null
    /**
     * Holds the latest search or filter run; it is cancelled before a new one starts, so only one
     * filtering pass runs at a time.
     */
    internal var filteringJob: Job? = null
    internal var handleDataOnFetchingSuccessJob: Job? = null
    /**
     * These three counters number the placeholder names for items that have no name. They are
     * never reset, so a reload keeps counting from where the last one stopped.
     */
    private var unNamedBodyPartIndex = 1
    private var unNamedExerciseTypeIndex = 1
    private var unNamedExerciseIndex = 1
    /**
     * Reset to 0 at the start of each load, so uiIds are unique only within one load.
     */
    private var listItemUiId = 0L
    /**
     * These two indexes are never reassigned in this class. Each load therefore builds its
     * dropdowns with selectedIndex -1, and the filters start with nothing selected.
     */
    private var selectedBodyPartIndex: Int = -1
    private var selectedExerciseTypeIndex: Int = -1
    /**
     * A test-and-set flag guarded by clickEventMutex, so only one tapped action can run until the
     * flag is reset.
     */
    private var isHandlingClickEvent = false
    private val clickEventMutex = Mutex()
    /**
     * Set to true by setLoading. While it stays true and the membership is unchanged,
     * processFetchingExercises skips starting a new fetch.
     */
    internal var isLoading = false
    /**
     * True in swap mode, where at most one exercise can be selected. Once it is true, later
     * argument processing does not read the flag again.
     */
    private var isSwitchingExercise = false
    /**
     * Cancelled and restarted on every keystroke, so its countdown always starts over from the
     * latest change. It is created lazily by createAutoSearchCountDownTimer.
     */
    private val autoSearchCountDownTimer: CountDownTimer by lazy {
        createAutoSearchCountDownTimer(this)
    }
    /**
     * Starts as null, so the first membership check reports a change unless getMemberShip also
     * returns null.
     */
    private var _currentMemberShip: MemberShip? = null
    /**
     * The number of exercises already added before this screen opened. It counts toward the limit
     * of 10 when limitAddExercise is on.
     */
    private var addedExerciseCount = 0
    /**
     * Sticky: once an argument sets it to true, later arguments cannot turn it off.
     */
    private var limitAddExercise = false
    /**
     * A non-null value is a limit message for the UI to show. resetStateSubRecommendation clears
     * it.
     */
    private val _subRecommendation = MutableStateFlow<String?>(null)
    val subRecommendation = _subRecommendation.asStateFlow()
    private var title: String? = null

    /**
     * A 403 error becomes an upgrade-subscription dialog that shows the server message, or the
     * swap-limit text when the message is blank. Any other error becomes a Failure dialog. For
     * example, the message "timeout" produces "Failed to switch the exercise!\nError: timeout",
     * and a blank message produces the network hint.
     */
    internal fun onAddExerciseFailure(apiState: ApiState.Error) {
        // The click flag is reset here because no navigation follows a failed swap to reset it.
        resetStateIsHandlingClickEvent()
        if (apiState.apiErrorCode == 403) {
            val message = apiState.message.takeIf { it.isNullOrBlank().not() }
                ?: appContext.getString(R.string.you_reached_limit_for_exercise_swaps_it_resets_every_7_days)
            _dialogState.update {
                AddSwitchExerciseDialogState.RequestUpgradeSubscription(message)
            }
        } else {
            val message = if (apiState.message.isNullOrBlank()) {
                "Failed to switch the exercise! Please check your network connection and try again!"
            } else {
                String.format(
                    Locale.getDefault(),
                    "%s\nError: %s",
                    "Failed to switch the exercise!",
                    apiState.message
                )
            }
            _dialogState.update {
                AddSwitchExerciseDialogState.Failure(message)
            }
        }
    }

    /**
     * Starts initialDataLoader on the IO dispatcher as soon as the view model is created.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            initialDataLoader(appContext)
        }
    }

    /**
     * Requests a fetch first and then applies the arguments. Both steps launch their own
     * coroutines, so this method does not fix which one finishes first.
     */
    fun processArgsAndLoadDataIfNeeded(args: Bundle?) {
        processFetchingExercises()
        processInputArgs(args)
    }

    /**
     * With null arguments, every flag, the title and the counters keep their current values.
     */
    private fun processInputArgs(args: Bundle?) {
        if (args == null) return
        viewModelScope.launch(Dispatchers.IO) {
            checkIfLimitAddExercise(args)
            // The guards let this run again safely: a title that is already set and swap mode that
            // is already on are both left alone.
            if (title.isNullOrBlank()) updateScreenTitle(args)
            if (!isSwitchingExercise) updateSingleSelectionAndSubmitBtnState(args)
            updateCreateExerciseBtnState()
            retrieveInputSettingsForLiteMember(args)
        }
    }

    /**
     * A missing key reads as false. The early return keeps a true value from being cleared by
     * later arguments.
     */
    private fun checkIfLimitAddExercise(args: Bundle) {
        if (limitAddExercise) return
        args.getBoolean("KEY_BUNDLE_LIMIT_ADD_EXERCISES").also {
            limitAddExercise = it
        }
    }

    /**
     * When "customActionTitle" is absent, title stays null and the default title and button text
     * remain. When it is present, the same string becomes both the screen title and the submit
     * button label.
     */
    private fun updateScreenTitle(args: Bundle) {
        title = args.getString("customActionTitle")?.let { key ->
            _screenTitleState.update { key }
            _submitButtonState.update { it.copy(text = key) }
            key
        }
    }

    /**
     * In swap mode the submit button is disabled until an item is tapped; in add mode it is
     * enabled.
     */
    private fun updateSingleSelectionAndSubmitBtnState(args: Bundle) {
        isSwitchingExercise = args.getBoolean("singleSelection")
        _submitButtonState.update {
            it.copy(isEnabled = !isSwitchingExercise)
        }
    }

    private fun updateCreateExerciseBtnState() {
        val currentUser = DataManager.getInstance().getCurrentUser()
        _createExerciseBtnState.update { isMember(currentUser) }
    }

    /**
     * Reads the count only while it is still zero or less, so the first positive value sticks. A
     * missing key reads as 0.
     */
    private fun retrieveInputSettingsForLiteMember(args: Bundle) {
        if (addedExerciseCount <= 0) {
            addedExerciseCount =
                args.getInt("KEY_BUNDLE_ADDED_EXERCISE_NUMBER")
        }
    }

    /**
     * refresh asks for the refreshing indicator, while reload shows the ordinary loading state.
     */
    fun refresh() {
        processFetchingExercises(isShowRefreshing = true)
    }

    fun reload() {
        processFetchingExercises()
    }

    /**
     * The membership check runs first, even when the fetch ends up skipped, because it also stores
     * the current membership. If a fetch is running but the user's membership changed, for example
     * after an upgrade, the old job is cancelled and replaced. The displayed list is also emptied
     * at that point.
     */
    private fun processFetchingExercises(isShowRefreshing: Boolean = false) {
        val isChanged = checkIfMembershipChanged()
        if (isLoading && !isChanged) return
        fetchingExercisesJob?.cancelSafeIfRunning()
        setLoading()
        fetchingExercisesJob = fetchExercises(isShowRefreshing)
    }

    /**
     * Always asks for fresh data, with the cache turned off. The action lambda puts the UI into
     * loading: it hides both buttons where needed and marks the filters and the list as loading.
     * The four callbacks are built around this view model to handle the possible outcomes.
     */
    private fun fetchExercises(isShowRefreshing: Boolean) =
        viewModelScope.launch(Dispatchers.IO) {
            exercisesFetchUseCase.invoke(
                forceRefresh = true,
                isAllowUseCache = false,
                action = {
                    if (isLiteMember(DataManager.getInstance().getCurrentUser())) {
                        hideCreateExerciseBtn()
                    }
                    hideAddExerciseButton()
                    updateStateLoadingFilters()
                    updateStateLoadingExercises(isShowRefreshing)
                },
                fetchExercisesSuccess(this@AddExerciseViewModel),
                fetchExercisesError(this@AddExerciseViewModel),
                fetchExercisesFailure(this@AddExerciseViewModel),
                fetchExercisesApiError(this@AddExerciseViewModel),
            )
        }

    /**
     * Compares the current membership with the last one seen and stores the new value, so a change
     * is reported only once.
     */
    private fun checkIfMembershipChanged(): Boolean {
        val memberShip = getMemberShip(DataManager.getInstance().getCurrentUser())
        val isChanged = memberShip != _currentMemberShip
        _currentMemberShip = memberShip
        return isChanged
    }

    /**
     * Only stores the text and restarts the timer. Filtering waits for the timer or for
     * onSearchFieldEnter, so typing does not refilter on every character.
     */
    fun onSearchFieldValueChanged(newValue: TextFieldValue) {
        viewModelScope.launch {
            stopFilteringJobAndTimer()
            _searchFieldState.update { it.copy(textFieldValue = newValue) }
            autoSearchCountDownTimer.startSafe()
        }
    }

    /**
     * Filters straight away on the Default dispatcher, skipping the timer.
     */
    fun onSearchFieldEnter() {
        stopFilteringJobAndTimer()
        // perform search operation with a new job
        filteringJob = viewModelScope.launch(Dispatchers.Default) {
            filterAndUpdateExerciseOnUI()
        }
    }

    /**
     * The selection update is passed as preFilterAction, so it is written before filterExercises
     * reads the selected index, and the new dropdown choice is used in this same pass.
     */
    fun onBodyPartFilterItemSelected(
        index: Int,
        bodyPart: ExerciseCategoryFilterData
    ) {
        stopFilteringJobAndTimer()
        filteringJob = viewModelScope.launch(Dispatchers.Default) {
            filterAndUpdateExerciseOnUI {
                _filtersDataState.update {
                    it.copy(
                        bodyPartName = bodyPart.name,
                        bodyParts = it.bodyParts.copy(selectedIndex = index)
                    )
                }
            }
        }
    }

    fun onExerciseTypeFilterItemSelected(
        index: Int,
        exerciseType: ExerciseCategoryFilterData
    ) {
        stopFilteringJobAndTimer()
        filteringJob = viewModelScope.launch(Dispatchers.Default) {
            filterAndUpdateExerciseOnUI {
                _filtersDataState.update {
                    it.copy(
                        exerciseTypeName = exerciseType.name,
                        exerciseTypes = it.exerciseTypes.copy(selectedIndex = index)
                    )
                }
            }
        }
    }

    /**
     * Claims the click gate; the resulting navigation is what later triggers the reset. The video
     * URL may be null when the exercise has no video info.
     */
    fun onExerciseThumbnailClicked(exerciseItem: AddExerciseListItem.ExerciseItem) {
        viewModelScope.launch {
            if (checkIsHandlingClickEvent()) return@launch
            _navState.update {
                AddExerciseNavState.ToVideoScreen(videoUrl = exerciseItem.data.videoInfo?.url)
            }
        }
    }

    /**
     * When the add limit is on and the new tap would go past 10, the tap is refused and a limit
     * message is shown instead. selectedCount is read before the toggle and written back
     * unchanged, while totalCount becomes the selection size after the toggle. In add mode the
     * button stays enabled; in swap mode it is enabled only while something is selected.
     */
    fun onExerciseItemTapped(exercise: AddExerciseListItem.ExerciseItem) {
        viewModelScope.launch {
            val selectedCount = _submitButtonState.value.selectedCount
            if (limitAddExercise && willSelectedItemNumberExceed(exercise)) {
                _subRecommendation.update {
                    appContext.getString(
                        R.string.message_dialog_limit_adding_exercises_for_lite_member,
                        10
                    )
                }
                return@launch
            }
            val newListToDisplay = if (isSwitchingExercise) {
                selectExerciseModeSingle(exercise = exercise)
            } else {
                selectExerciseModeMultiple(exercise = exercise)
            }
            _exercisesDataState.update { AddExerciseListViewData(items = newListToDisplay) }
            val totalCount = selectedExercises.size
            _submitButtonState.update {
                it.copy(
                    isEnabled = !isSwitchingExercise || selectedExercises.isNotEmpty(),
                    selectedCount = selectedCount,
                    totalCount = totalCount
                )
            }
        }
    }

    /**
     * True only when the total is already at least 10 and the tapped item is not yet selected. For
     * example, 7 already added plus 3 selected gives 10, so a new item is refused, but tapping a
     * selected item still deselects it.
     */
    private fun willSelectedItemNumberExceed(newItem: AddExerciseListItem.ExerciseItem): Boolean {
        return addedExerciseCount + selectedExercises.size >= 10 &&
                selectedExercises.getIndexOf(newItem) <= -1
    }

    /**
     * Adds the item to the selection or removes it by uiId, then flips isSelected on the matching
     * row of the backing list. It returns the displayed list with the tapped item flipped. The
     * displayed list is matched with ==, while the other two lists are matched by uiId.
     */
    private fun selectExerciseModeMultiple(exercise: AddExerciseListItem.ExerciseItem):
            List<AddExerciseListItem> {
        val indexOfSelectedItem = selectedExercises.getIndexOf(exercise)
        if (indexOfSelectedItem <= -1) {
            selectedExercises.add(exercise)
        } else {
            selectedExercises.removeAt(indexOfSelectedItem)
        }
        exercises.getIndexOf(exercise)
            .takeIf { it >= 0 && it < exercises.size }
            ?.also { index ->
                exercises[index]
                    .takeIf {
                        it is AddExerciseListItem.ExerciseItem
                    }?.also {
                        val exerciseItem = it as AddExerciseListItem.ExerciseItem
                        val updatedItem = exerciseItem.copy(isSelected = !exerciseItem.isSelected)
                        // Builds a new list instead of writing into the old one, so the @Volatile
                        // field is always reassigned.
                        exercises = exercises.toMutableList().apply {
                            removeAt(index)
                            add(index = index, element = updatedItem)
                        }
                    }
            }
        return _exercisesDataState.value.items
            .map { item ->
                if (item is AddExerciseListItem.ExerciseItem) {
                    if (item == exercise) item.copy(isSelected = !item.isSelected) else item
                } else item
            }
    }

    /**
     * Keeps at most one selection. Example: with A selected, tapping B leaves the selection as
     * [B]. The backing list then marks only B, and the returned list flips B and clears A. Tapping
     * B again empties the selection.
     */
    private fun selectExerciseModeSingle(exercise: AddExerciseListItem.ExerciseItem):
            List<AddExerciseListItem> {
        if (!selectedExercises.containsItem(exercise)) {
            // replace the item
            selectedExercises.clear()
            selectedExercises.add(exercise)
        } else {
            // user un-tapped this item
            selectedExercises.clear()
        }
        // The backing list keeps the mark too, so refiltering shows the selection.
        exercises = exercises.map { item ->
            if (item is AddExerciseListItem.ExerciseItem) {
                item.copy(isSelected = selectedExercises.containsItem(item))
            } else item
        }.toMutableList()
        return _exercisesDataState.value.items.map { item ->
            if (item is AddExerciseListItem.ExerciseItem) {
                if (item == exercise) {
                    item.copy(isSelected = !item.isSelected)
                } else if (item.isSelected) {
                    item.copy(isSelected = false)
                } else {
                    item
                }
            } else {
                item
            }
        }
    }

    /**
     * Both helpers match rows by uiId only, ignoring every other field.
     */
    private fun List<AddExerciseListItem>.containsItem(other: AddExerciseListItem): Boolean {
        return indexOfFirst { it.uiId == other.uiId } > -1
    }

    private fun List<AddExerciseListItem>.getIndexOf(other: AddExerciseListItem): Int {
        return indexOfFirst { it.uiId == other.uiId }
    }

    /**
     * Claims the click gate. For a lite member it counts the exercises owned on the server among
     * the displayed rows only, so the number depends on the current search and filters; other
     * members pass 0.
     */
    fun onCreateExerciseBtnClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            if (checkIsHandlingClickEvent()) return@launch
            val numOfLiteMembersExercise = if (isLiteMember(DataManager.getInstance().getCurrentUser())) {
                _exercisesDataState.value.items
                    .count { it is AddExerciseListItem.ExerciseItem && it.data.isOwnExerciseOnServer }
            } else 0
            _navState.update { AddExerciseNavState.ToCreateExerciseScreen(numOfLiteMembersExercise) }
        }
    }

    /**
     * With nothing selected, it shows a toast and releases the click gate at once, since no
     * navigation follows. A lite member in swap mode must first send the swap-count request: the
     * flow runs upstream on IO, and its collector and error handler decide what happens next.
     * Every other case closes the screen with the result straight away.
     */
    fun onAddExerciseButtonClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            if (checkIsHandlingClickEvent()) {
                return@launch
            }
            if (selectedExercises.isEmpty()) {
                showBottomToast(R.string.add_exercise_please_select_exercise)
                resetStateIsHandlingClickEvent()
                return@launch
            }
            val currentUser = DataManager.getInstance().getCurrentUser()
            val isAllowConsumeCredit = isLiteMember(currentUser)
            if (isAllowConsumeCredit && isSwitchingExercise) {
                catchExceptionV2<Any>(
                    apiHandler.handleRequest(
                        increaseSwitchExerciseCountUseCase.invoke()
                    ),
                    addExerciseCountErrorHandler(this@AddExerciseViewModel)
                )
                    .flowOn(Dispatchers.IO)
                    .collect(addExerciseCountCollector(this@AddExerciseViewModel))
            } else {
                backToPreviousScreen()
            }
        }
    }

    /**
     * Filters have to be built first, because handleBodyUiStates calls filterExercises, which
     * reads the selected category ids from _filtersDataState.
     */
    internal fun onFetchDataSuccess(data: CategoriesAndExercises) {
        handleFilterState(data)
        handleBodyUiStates(data)
    }

    /**
     * The placeholder-name lambdas run only for categories with a blank name, and each run takes
     * the next number. Because the selected indexes are -1, getOrNull returns null and both labels
     * fall back to their initial text.
     */
    private fun handleFilterState(data: CategoriesAndExercises) {
        val defaultBpFilterData: () -> String = {
            appContext
                .getString(R.string.unnamed_body_part_category, unNamedBodyPartIndex++)
        }
        val defaultEtFilterData: () -> String = {
            appContext
                .getString(R.string.unnamed_exercise_type_category, unNamedExerciseTypeIndex++)
        }
        val bodyPartsDropDownData =
            data.bodyParts.convertRemoteDataToDropDownData(
                selectedBodyPartIndex,
                defaultBpFilterData
            )
        val exerciseTypesDropDownData =
            data.exerciseTypes.convertRemoteDataToDropDownData(
                selectedExerciseTypeIndex,
                defaultEtFilterData
            )
        val selectedBodyPart =
            bodyPartsDropDownData.items.getOrNull(bodyPartsDropDownData.selectedIndex)
        val selectedExerciseType =
            exerciseTypesDropDownData.items.getOrNull(exerciseTypesDropDownData.selectedIndex)
        updateStateFiltersData(
            ExerciseCategoryFiltersUiState(
                bodyPartName = selectedBodyPart?.name.ifNullOrBlank {
                    appContext.getString(R.string.add_exercise_filter_body_part_initial_text)
                },
                bodyParts = bodyPartsDropDownData,
                exerciseTypeName = selectedExerciseType?.name.ifNullOrBlank {
                    appContext.getString(R.string.add_exercise_filter_exercise_type_initial_text)
                },
                exerciseTypes = exerciseTypesDropDownData
            )
        )
        updateStateLoadFiltersSuccess()
    }

    /**
     * Skips exercises without an id. A blank name gets a numbered placeholder, and the name is
     * trimmed and its first letter titlecased. A header is added the first time an uppercase first
     * letter appears, with a Space before every header except the first. For example, "bench" then
     * "Curl" gives Index B(0), Bench(1), Space C(2), Index C(3), Curl(4).
     */
    private fun handleBodyUiStates(data: CategoriesAndExercises) {
        val nonDuplicateChars = mutableListOf<String>()
        selectedExercises.clear()
        val newExercises = mutableListOf<AddExerciseListItem>()
        listItemUiId = 0L
        data.exercises?.forEach { exercise ->
            exercise.exerciseId?.also {
                // indexed char
                var exerciseName =
                    exercise.exerciseName.ifNullOrBlank {
                        appContext.getString(
                            R.string.unnamed_exercise_name,
                            unNamedExerciseIndex++
                        )
                    }.trim()
                if (exerciseName.isNotEmpty()) {
                    val char = exerciseName.first()
                    val res = if (char.isLowerCase()) {
                        char.titlecase(Locale.getDefault())
                    } else char.toString()
                    exerciseName = res + exerciseName.substring(1)
                }

                // create uiData
                exerciseName
                    .firstOrNull()
                    ?.toString()
                    ?.uppercase()
                    ?.takeIf {
                        nonDuplicateChars.contains(it).not()
                    }?.also {
                        nonDuplicateChars.add(it)

                        if (listItemUiId > 0L) {
                            newExercises.add(
                                AddExerciseListItem.Space(listItemUiId++, it)
                            )
                        }

                        newExercises.add(
                            AddExerciseListItem.Index(
                                uiId = listItemUiId++,
                                text = it,
                                textForSort = it
                            )
                        )
                    }

                val hasVideoUrl = exercise.videoInfo?.url.isNullOrBlank().not()

                // create ExerciseItem then add
                val thumbnail =
                    exercise.post_image?.replace("http:", "https:")
                val newExerciseItem = exercise.copy(
                    exerciseName = exerciseName,
                    post_image = thumbnail,
                )
                newExercises.add(
                    AddExerciseListItem.ExerciseItem(
                        uiId = listItemUiId++,
                        text = exerciseName,
                        textForSort = exerciseName,
                        hasVideoUrl = hasVideoUrl,
                        data = newExerciseItem
                    )
                )
            }
        }
        // Headers and spacers carry the uppercase first letter as sort text, and exercises carry
        // their full name. Plain string order therefore puts each Index before its exercises,
        // since "B" sorts before "Bench". The comparison is case-sensitive by character code.
        // a Space sorts right before the item with the same sort text
        exercises = newExercises.sortedWith { item1, item2 ->
            if (item1 is AddExerciseListItem.Space && item1.textForSort == item2.textForSort) -1
            else if (item2 is AddExerciseListItem.Space && item2.textForSort == item1.textForSort) 1
            else item1.textForSort.compareTo(item2.textForSort)
        }.toMutableList()
        // Runs the current search and filters over the fresh list, so a reload keeps what the user
        // had narrowed to.
        val newListToDisplay = filterExercises()
        _exercisesDataState.update { AddExerciseListViewData(items = newListToDisplay) }

        // show indexes
        updateAlphabetData(nonDuplicateChars)

        // update state
        updateStateUiExercises(AddExerciseListUiState.Presentation)
    }

    /**
     * Sorts the letters in natural string order before publishing them.
     */
    private fun updateAlphabetData(alphabets: List<String>) {
        val filterAlphabets = alphabets.sortedBy { it }
        _indexesDataState.update {
            AddExerciseIndexesData(filterAlphabets)
        }
    }

    /**
     * Derives the index letters from the first character of each displayed row's sort text.
     * Headers, spacers and exercises in the same group all give the same letter, and distinct()
     * collapses them, so only visible groups get a letter.
     */
    internal fun filterAndUpdateExerciseOnUI(
        preFilterAction: (() -> Unit)? = null
    ) {
        preFilterAction?.invoke()
        val newExercisesToDisplay = filterExercises()
        _exercisesDataState.update { AddExerciseListViewData(items = newExercisesToDisplay) }
        // update indexes
        val nonDupIndexes = newExercisesToDisplay.mapNotNull {
            it.textForSort.firstOrNull()?.toString()?.uppercase()
        }.distinct()
        updateAlphabetData(nonDupIndexes)
    }

    private fun stopFilteringJobAndTimer() {
        filteringJob.cancelSafeIfRunning()
        autoSearchCountDownTimer.cancelSafe()
    }

    /**
     * An empty search or a selectedIndex of -1 gives null, and a null value applies no filter for
     * that part. Choosing the "All" item gives "-1", which isMatchedWithSelectedCategories treats
     * the same way.
     */
    private fun filterExercises(): List<AddExerciseListItem> {
        val searchText = _searchFieldState.value.textFieldValue.text
            .trim()
            .lowercase()
        val filterState = _filtersDataState.value
        val selectedBodyPartId = filterState.bodyParts
            .items
            .getOrNull(filterState.bodyParts.selectedIndex)
            ?.id
        val selectedExerciseTypeId = filterState.exerciseTypes
            .items
            .getOrNull(filterState.exerciseTypes.selectedIndex)
            ?.id

        return filterExercisesFromCache(
            searchText = searchText,
            selectedBodyPartId = selectedBodyPartId,
            selectedExerciseTypeId = selectedExerciseTypeId
        )
    }

    /**
     * Runs in two passes. The first pass keeps every header and spacer, and keeps an exercise only
     * when its lowercased name contains the search text and it matches the categories. The second
     * pass drops headers and spacers that no longer lead to an exercise.
     */
    private fun filterExercisesFromCache(
        searchText: String? = null,
        selectedBodyPartId: String? = null,
        selectedExerciseTypeId: String? = null
    ): List<AddExerciseListItem> {
        return exercises
            // first, pick valid items
            .filter { item ->
                when (item) {
                    is AddExerciseListItem.Index -> true
                    is AddExerciseListItem.Space -> true
                    is AddExerciseListItem.ExerciseItem -> {
                        // apply keyword search
                        val matchedSearch =
                            if (searchText.isNullOrBlank()) true
                            else item.text.lowercase().contains(searchText)

                        // apply category search
                        val matchedCategories = isMatchedWithSelectedCategories(
                            involvedCategories = item.data.post_category,
                            selectedBodyPartId = selectedBodyPartId,
                            selectedExerciseTypeId = selectedExerciseTypeId
                        )
                        matchedSearch && matchedCategories
                    }
                }
            }
            // pick out header items which don't have satisfied items
            .let { filteredList ->
                val safeList = filteredList.toList()
                // Example: [Index B, Space C, Index C, Curl] becomes [Space C, Index C, Curl].
                // Index B goes because a Space follows it, and Space C stays because an Index and
                // then an exercise follow it.
                fun isSatisfiedItem(
                    itemAtThisPosition: AddExerciseListItem,
                    orderPosition: Int
                ): Boolean {
                    return when {
                        itemAtThisPosition is AddExerciseListItem.ExerciseItem -> {
                            true
                        }

                        // A header or spacer in the last position has nothing after it, so it is
                        // dropped.
                        orderPosition == safeList.lastIndex -> {
                            false
                        }

                        itemAtThisPosition is AddExerciseListItem.Index -> {
                            val nextPosition = orderPosition + 1
                            val nextItem = safeList.getOrNull(nextPosition)
                            nextItem is AddExerciseListItem.ExerciseItem
                        }

                        // A Space at position 0 is always dropped, so a filtered list never starts
                        // with a Space.
                        itemAtThisPosition is AddExerciseListItem.Space && orderPosition != 0 -> {
                            val nextPosition = orderPosition + 1
                            val itemAfterNextPosition = orderPosition + 2
                            val nextItem = safeList.getOrNull(nextPosition)
                            val itemAfterNext = safeList.getOrNull(itemAfterNextPosition)
                            nextItem is AddExerciseListItem.Index
                                    && itemAfterNext is AddExerciseListItem.ExerciseItem
                        }

                        else -> false
                    }
                }

                filteredList
                    .mapIndexedNotNull { index, addExerciseListItem ->
                        val isSatisfiedItem = isSatisfiedItem(addExerciseListItem, index)
                        if (isSatisfiedItem) addExerciseListItem else null
                    }
            }
    }

    /**
     * An exercise with no categories never matches, even when both filters are off. A selected id
     * that is null, blank or "-1" matches anything; otherwise some category id must equal it. For
     * example, body part "5" and type "-1" match any exercise that has a category with id "5".
     */
    private fun isMatchedWithSelectedCategories(
        involvedCategories: ArrayList<Category>?,
        selectedBodyPartId: String? = null,
        selectedExerciseTypeId: String? = null
    ): Boolean {
        if (involvedCategories.isNullOrEmpty()) return false
        val isBodyPartMatched = selectedBodyPartId.isNullOrBlank().or(
            other = selectedBodyPartId == "-1"
        ).or(
            other = involvedCategories.any { category ->
                category.id == selectedBodyPartId
            }
        )
        val isExerciseTypeMatched = selectedExerciseTypeId.isNullOrBlank().or(
            other = selectedExerciseTypeId == "-1"
        ).or(
            other = involvedCategories.any { category ->
                category.id == selectedExerciseTypeId
            }
        )
        return isBodyPartMatched and isExerciseTypeMatched
    }

    /**
     * Drops categories without an id and fills in blank names. It then puts the "All" item at
     * index 0, which moves every source category down by one position. A null list gives only
     * "All", and an out-of-range index becomes -1.
     */
    private fun List<ExerciseCategory>?.convertRemoteDataToDropDownData(
        currentSelectedIndex: Int,
        getDefaultCategoryName: () -> String
    ): DropDownData<ExerciseCategoryFilterData> {
        val items = this
            ?.mapNotNull { exerciseCategory: ExerciseCategory ->
                exerciseCategory.id?.let {
                    ExerciseCategoryFilterData(
                        id = it,
                        name = exerciseCategory.name.ifNullOrBlank(getDefaultCategoryName)
                    )
                }
            }?.toMutableList() ?: mutableListOf()
        items.add(0, getAllFilterItem())
        val newSelectedIndex =
            if (currentSelectedIndex < 0 || currentSelectedIndex >= items.size) -1
            else currentSelectedIndex

        return DropDownData(
            selectedIndex = newSelectedIndex,
            items = items
        )
    }

    private fun getAllFilterItem() = ExerciseCategoryFilterData(
        id = "-1", name = appContext.getString(R.string.all)
    )

    /**
     * Marks each selected exercise's data with modificationState 2 for a swap and 1 for an add. It
     * then sends the data as JSON under the key that matches the mode.
     */
    internal fun backToPreviousScreen() {
        val json = selectedExercises
            .filterIsInstance<AddExerciseListItem.ExerciseItem>()
            .map { it.data }
        json.forEach {
            it.modificationState = if (isSwitchingExercise) 2 else 1
        }
        val listExercise = gson.toJson(json)
        val key = if (isSwitchingExercise) "KEY_RESULT_SWITCH_EXERCISE"
        else "KEY_RESULT_SELECTED_EXERCISES"
        _navState.update { AddExerciseNavState.CloseScreen(key, listExercise) }
    }

    /**
     * Claims the click gate, so a back press cannot fire while another tapped action is being
     * handled.
     */
    fun onBackScreenPressed() {
        viewModelScope.launch {
            if (checkIsHandlingClickEvent()) return@launch
            _navState.update { AddExerciseNavState.CloseScreen() }
        }
    }

    /**
     * The mutex makes the check and the set a single step across coroutines running on different
     * dispatchers. The first caller gets false and goes ahead; every later caller gets true until
     * the flag is reset.
     */
    private suspend fun checkIsHandlingClickEvent(): Boolean {
        clickEventMutex.withLock {
            if (isHandlingClickEvent) return true
            isHandlingClickEvent = true
            return false
        }
    }

    /**
     * Clears the flag without taking the mutex. It is used on paths that end without any
     * navigation.
     */
    private fun resetStateIsHandlingClickEvent() {
        isHandlingClickEvent = false
    }

    private fun hideAddExerciseButton() {
        _visibleAddButton.update { false }
    }

    internal fun showAddExerciseButton() {
        _visibleAddButton.update { true }
    }

    private fun hideCreateExerciseBtn() {
        _createExerciseBtnState.update { false }
    }

    internal fun showCreateExerciseBtn() {
        _createExerciseBtnState.update { true }
    }

    private fun updateStateLoadingFilters() {
        _filtersUiState.update { ExerciseCategoryFilterEnumState.LOADING }
    }

    private fun updateStateFiltersData(uiState: ExerciseCategoryFiltersUiState) {
        _filtersDataState.update { uiState }
    }

    private fun updateStateLoadFiltersSuccess() {
        _filtersUiState.update { ExerciseCategoryFilterEnumState.SUCCESS }
    }

    internal fun updateStateLoadFiltersFailed() {
        _filtersUiState.update { ExerciseCategoryFilterEnumState.FAILURE }
    }

    private fun updateStateLoadingExercises(isRefreshing: Boolean) {
        _exercisesLoadState.update { AddExerciseListUiState.Loading(isRefreshing) }
    }

    /**
     * A null or blank error message falls back to a generic load-failure text.
     */
    internal fun updateStateLoadExercisesFailed(errMsg: String?) {
        val msg = errMsg.ifNullOrBlank {
            "Unable to load exercises! Please try again or contact support for help!"
        }
        _exercisesLoadState.update { AddExerciseListUiState.Failure(msg) }
    }

    private fun updateStateUiExercises(state: AddExerciseListUiState) {
        _exercisesLoadState.update { state }
    }

    /**
     * Must be called after each navigation event is handled. Otherwise the click flag stays set
     * and every gated action is ignored.
     */
    fun resetStateNavigation() {
        _navState.update { null }
        isHandlingClickEvent = false
    }

    fun resetStateSubRecommendation() {
        _subRecommendation.update { null }
    }

    /**
     * Empties the displayed list, so rows from the previous load do not stay visible while the new
     * fetch runs.
     */
    private fun setLoading() {
        isLoading = true
        _exercisesDataState.update { AddExerciseListViewData() }
    }

    /**
     * Returns the dialog state to StandBy, so the same dialog can be shown again later.
     */
    fun onDialogDismiss() {
        viewModelScope.launch {
            _dialogState.update { AddSwitchExerciseDialogState.StandBy }
        }
    }

    /**
     * Stops the search timer so its countdown cannot fire after the view model is gone.
     */
    override fun onCleared() {
        autoSearchCountDownTimer.cancelSafe()
        super.onCleared()
    }
}
