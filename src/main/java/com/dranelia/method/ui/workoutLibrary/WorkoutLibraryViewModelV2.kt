/*
 * Drives the workout library screen. It reads navigation arguments once, loads library data
 * through a cancellable job, and exposes three streams to the screen: UI data and dialog state as
 * StateFlows, and one-shot navigation events as a SharedFlow. Loads start from readArguments, from
 * reloadData and from the four callbacks given to handleEventsUseCase, and each load cancels the
 * one before it. Adding a workout passes a chain of checks (known entity, current program, daily
 * limit) before an add event goes to appEventStore and the screen closes. Several members are
 * internal so the helper classes of this package, which receive this view model, can read and
 * update them.
 */
package com.dranelia.method.ui.workoutLibrary


import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import androidx.core.content.edit
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.data.local.DbClient
import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.workoutLibrary.GetWorkoutLibraryUseCase
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutLibraryData
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.LocalWorkoutRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryDialogState
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryItemData
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryUiData
import com.dranelia.method.ui.workoutLibrary.model.WorkoutsLibraryNavigationState
import com.dranelia.method.ui.workoutLibrary.model.WorkoutsTabSettingData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import com.dranelia.method.ui.workoutLibrary.onTabSelected as selectTab
import com.dranelia.method.ui.workoutLibrary.onViewWorkout as openWorkout
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
/**
 * Each key string equals its constant's name. ARG_LIMIT_ADD_EXTRA_WORKOUT,
 * ARG_WORKOUT_LIBRARY_INITIAL_TAB and ARG_WORKOUT_LIBRARY_FILTER_TAG match the literals that
 * readArguments looks up, so renaming only one side breaks that lookup.
 */
const val KEY_BUNDLE_DIALOG_CONFIRM_ADD_WORKOUT_EVERY_24_HRS =
        "KEY_BUNDLE_DIALOG_CONFIRM_ADD_WORKOUT_EVERY_24_HRS"
        const val KEY_BUNDLE_DIALOG_NOT_ALLOWED_ADD_WORKOUT = "KEY_BUNDLE_DIALOG_NOT_ALLOWED_ADD_WORKOUT"
const val ARG_LIMIT_ADD_EXTRA_WORKOUT = "ARG_LIMIT_ADD_EXTRA_WORKOUT"

const val TAB_BODY_PART = "Body Part"
const val TAB_EXERCISE_STYLE = "Exercise Style"
const val TAB_MY_WORKOUT = "My Workouts"
const val TAB_BY_PROGRAM = "By Program"

const val ARG_WORKOUT_LIBRARY_INITIAL_TAB = "ARG_WORKOUT_LIBRARY_INITIAL_TAB"
const val ARG_WORKOUT_LIBRARY_FILTER_TAG = "ARG_WORKOUT_LIBRARY_FILTER_TAG"

@HiltViewModel
class WorkoutLibraryViewModelV2 @Inject constructor(

    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val db: DbClient,
    @Named("Gson")
    lazyGson: Lazy<Gson>,
    private val appEventStore: AppEventStore,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val handleEventsUseCase: HandleWorkoutEventUseCase,
    lazyGetWorkoutLibraryUseCase: Lazy<GetWorkoutLibraryUseCase>,
    lazyLocalWorkoutRepository: Lazy<LocalWorkoutRepository>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * Each Lazy is resolved here during construction, so these dependencies are built together
     * with the view model.
     */
    private val getWorkoutLibraryUseCase: GetWorkoutLibraryUseCase = lazyGetWorkoutLibraryUseCase.get()
    internal val localWorkoutRepository: LocalWorkoutRepository = lazyLocalWorkoutRepository.get()
    internal val gson: Gson = lazyGson.get()
    internal val workoutIdSet: MutableSet<String> = mutableSetOf()
    /**
     * onWorkoutAdded looks up entities here by workoutId; a list item with no matching entity
     * makes the add fail with a toast.
     */
    internal val allWorkoutEntities: MutableList<WorkoutEntity> = mutableListOf()
    /**
     * Keyed by the selectedTab string; it is the fallback list when no tag list matches.
     */
    internal val tabToWorkoutsMap: HashMap<String, MutableList<WorkoutLibraryItemData>> = HashMap()
    /**
     * Keyed by tag id; an entry here takes precedence over the tab list in onWorkoutTagClicked.
     */
    internal val tagToWorkoutsMap: HashMap<String, MutableList<WorkoutLibraryItemData>> = HashMap()
    internal val workoutsByGroupList: MutableList<WorkoutsTabSettingData> = mutableListOf()

    /**
     * A value of -1 means "not read yet". readArguments only assigns this while it is negative, so
     * the first bundle that supplies it wins.
     */
    private var selectedWeek: Int = -1
    /**
     * Like isFromCalendar and isRestrictAddExtraWorkout, this only ever goes from false to true in
     * readArguments; later bundles cannot clear it.
     */
    private var addingToCustomProgram: Boolean = false
    /**
     * Holds the running load so that the next call to loadWorkoutLibrary can cancel it.
     */
    private var loadWorkoutLibraryDataJob: Job? = null
    /**
     * Stays blank until readArguments sets it; while it is blank, every readArguments call starts
     * another load.
     */
    internal var selectedTab: String = ""
    internal var selectedTagId: String = ""
    private var isFromCalendar: Boolean = false
    private var isRestrictAddExtraWorkout: Boolean = false
    /**
     * Holds the last value from db.getCurrentProgram(). It is null until the first emission, and
     * isNotAllowedToAdd treats null as having no program.
     */
    internal var currentProgramEntity: CurrentProgramEntity? = null

    /**
     * Internal so that helper classes in this package can update it; the screen only sees the
     * read-only view.
     */
    internal val _uiDataState: MutableStateFlow<WorkoutLibraryUiData> =
        MutableStateFlow(WorkoutLibraryUiData())
    val uiDataState: StateFlow<WorkoutLibraryUiData> = _uiDataState.asStateFlow()

    /**
     * Besides the methods below, the dialog-closing action classes also reset this to StandBy,
     * after a 200 ms pause.
     */
    internal val _dialogState: MutableStateFlow<WorkoutLibraryDialogState> =
        MutableStateFlow(WorkoutLibraryDialogState.StandBy)
    val dialogState: StateFlow<WorkoutLibraryDialogState> = _dialogState.asStateFlow()

    /**
     * No replay and no buffer: emit suspends until every current subscriber has taken the event,
     * and an event emitted while nothing collects is dropped.
     */
    internal val _navigationState: MutableSharedFlow<WorkoutsLibraryNavigationState> =
        MutableSharedFlow()
    val navigationState: SharedFlow<WorkoutsLibraryNavigationState> =
        _navigationState.asSharedFlow()

    /**
     * Starts three independent coroutines: the screen log on IO, the current-program collection
     * and the reload-event listener. The first library load comes from readArguments or from a
     * reload event.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            initialSetup(appContext)
        }
        collectCurrentProgramData()
        listenToEventReloadWorkoutData()
    }

    private fun collectCurrentProgramData() {
        // Collects for the view model's lifetime. The empty catch ends collection on an upstream
        // error without reporting it, so the last program received stays in place.
        viewModelScope.launch(Dispatchers.IO) {
            db.getCurrentProgram()
                .catch { }
                .collect { currentProgramEntity = it }
        }
    }

    /**
     * A non-null bundle without weekSelected yields 0, because Bundle.getInt defaults to 0. A null
     * bundle leaves the value at -1, so a later call can still set it.
     */
    fun readArguments(arguments: Bundle?) {
        viewModelScope.launch(Dispatchers.Default) {
            if (selectedWeek < 0) {
                selectedWeek = arguments?.getInt("weekSelected") ?: -1
            }
            if (!isFromCalendar) {
                isFromCalendar = arguments?.getBoolean("isFromCalendar") ?: false
            }
            if (!isRestrictAddExtraWorkout) {
                isRestrictAddExtraWorkout =
                    arguments?.getBoolean("ARG_LIMIT_ADD_EXTRA_WORKOUT") == true
            }
            if (!addingToCustomProgram) {
                addingToCustomProgram = arguments?.getBoolean("adding-workout-to-custom-program") == true
            }
            // With no initial-tab argument, selectedTab stays blank, so the cached (non-remote)
            // load runs again on every call.
            if (selectedTab.isBlank()) {
                selectedTab = arguments?.getString("ARG_WORKOUT_LIBRARY_INITIAL_TAB") ?: ""
                selectedTagId = arguments?.getString("ARG_WORKOUT_LIBRARY_FILTER_TAG") ?: ""
                loadWorkoutLibrary(false)
            }
        }
    }

    /**
     * All four callbacks run the same cached reload with the default flags. The listener is
     * released through dispose in onCleared.
     */
    private fun listenToEventReloadWorkoutData() {
        viewModelScope.launch(Dispatchers.IO) {
            handleEventsUseCase(
                { loadWorkoutLibrary() },
                { loadWorkoutLibrary() },
                { loadWorkoutLibrary() },
                { loadWorkoutLibrary() },
            )
        }
    }

    /**
     * When isRefresh is true, the use case is asked to fetch remotely; when it is false, the
     * cached path is used.
     */
    fun reloadData(isRefresh: Boolean) {
        loadWorkoutLibrary(isRefresh)
    }

    /**
     * Cancelling first means only the most recent request can write the UI state. isFetchRemote is
     * also handed to the collector.
     */
    internal fun loadWorkoutLibrary(isFetchRemote: Boolean = false, isClearCache: Boolean = false) {
        loadWorkoutLibraryDataJob.cancelSafeIfRunning()
        loadWorkoutLibraryDataJob = viewModelScope.launch(Dispatchers.IO) {
            getWorkoutLibraryUseCase(isFetchRemote, isClearCache)
                .let { flow -> apiHandler.handleRequest(flow, false) }
                .catchExceptionV2 { onLoadFailure(it) }
                // Thrown exceptions and ApiState.Error both end in onLoadFailure; the collector turns
                // the other states into the screen's state.
                .collect(LoadWorkoutLibraryCollector(this@WorkoutLibraryViewModelV2, isFetchRemote))
        }
    }

    /**
     * Both loading flags are cleared so that no progress indicator stays on. A blank message is
     * replaced by the generic retry string.
     */
    internal fun onLoadFailure(apiState: ApiState.Error) {
        val errorMessage = apiState.message.ifBlank {
            appContext.getString(R.string.something_went_wrong_try_again)
        }
        viewModelScope.launch(Dispatchers.Default) {
            _uiDataState.update {
                it.copy(isLoading = false, isRefreshing = false, errMessage = errorMessage)
            }
        }
    }

    /**
     * The tab's workouts (or the selected tag's, when the tag belongs to that tab) replace the list.
     */
    fun onTabSelected(tabIndex: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            // Calls the package-level onTabSelected, imported as selectTab. Writing
            // onTabSelected(tabIndex) here would resolve to this member and recurse.
            selectTab(tabIndex)
        }
    }

    fun onWorkoutTagClicked(tag: WorkoutTagUiData) {
        viewModelScope.launch(Dispatchers.Default) {
            _uiDataState.update { data ->
                // Clicking the already selected tag clears the filter
                selectedTagId = if (data.selectedTagId == tag.id) "" else tag.id
                // Fallback order is the selected tag's list, then the current tab's list, then an
                // empty list. For example, with tag "t1" selected, clicking it again sets the id
                // to "" and, unless a list is stored under "", the tab's full list comes back.
                val workouts = tagToWorkoutsMap[selectedTagId] ?: tabToWorkoutsMap[selectedTab]
                ?: mutableListOf()
                data.copy(workoutItems = workouts.toImmutableList(), selectedTagId = selectedTagId)
            }
        }
    }

    fun onCreateOwnWorkoutClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // Captured before the preferences are cleared. The bundle uses the same keys that
            // readArguments reads.
            val addingToCustom = addingToCustomProgram
            deleteFromPreferences()
            val args = Bundle().apply {
                if (isFromCalendar) {
                    // isFromCalendar is only put when it is true, while weekSelected is passed
                    // even when it is still -1.
                    putBoolean("isFromCalendar", true)
                }
                putInt("weekSelected", selectedWeek)
                putBoolean("adding-workout-to-custom-program", addingToCustom)
            }
            _navigationState.emit(WorkoutsLibraryNavigationState.CreateOwnWorkoutScreen(args))
        }
    }

    /**
     * The core-ktx edit block applies the removals with apply(), so they are visible in memory at
     * once and written to disk in the background.
     */
    private fun deleteFromPreferences() {
        appContext.getSharedPreferences("SHARED_WorkoutsFilterListProvider", Context.MODE_PRIVATE)?.edit {
            remove("itemsArray")
            remove("jsonBodyParts")
            remove("jsonExerciseStyles")
        }
    }

    /**
     * Checks run in this order. An unknown workoutId ends with a toast before any rule is checked.
     * A missing program blocks every add. The daily limit only applies to workouts that are not
     * the user's own, and only when the limit argument was set.
     */
    fun onWorkoutAdded(workoutItem: WorkoutLibraryItemData) {
        viewModelScope.launch {
            val workoutEntity =
                allWorkoutEntities.find { it.workoutId == workoutItem.workoutId }
                    ?: run {
                        showBottomToast(appContext.getString(R.string.something_went_wrong_try_again))
                        return@launch
                    }
            when {
                isNotAllowedToAdd() -> {
                    showDialogNotAllowedToAdd()
                }
                !workoutItem.isOwnWorkout && isRestrictAddExtraWorkout -> {
                    addExtraWorkoutWithLimit(workoutEntity)
                }
                else -> {
                    onAddExtraWorkout(workoutEntity)
                }
            }
        }
    }

    fun onViewWorkout(workoutItem: WorkoutLibraryItemData) {
        viewModelScope.launch {
            openWorkout(workoutItem)
        }
    }

    private fun showDialogNotAllowedToAddClose() {
        viewModelScope.launch {
            _dialogState.value = WorkoutLibraryDialogState.StandBy
        }
    }

    /**
     * The OK button closes the screen and also resets the dialog; dismissing only resets it.
     */
    private fun showDialogNotAllowedToAdd() {
        _dialogState.update {
            WorkoutLibraryDialogState.Information(
                titleResId = R.string.add_a_program_first,
                messageResId = R.string.add_a_program_first_to_get_started,
                positiveTextResId = R.string.ok,
                onPositiveButtonClick = {
                    closeScreen()
                    showDialogNotAllowedToAddClose()
                },
                onDismiss = ::showDialogNotAllowedToAddClose,
            )
        }
    }

    /**
     * Suspends until appEventStore.emitEvent returns, then closes the screen. A serialization
     * failure stops before any event is emitted.
     */
    internal suspend fun onAddExtraWorkout(workoutEntity: WorkoutEntity) {
        val weekIndex = selectedWeek.orZero()
        // A new list is built, so the entity's own weekIndexes list is not mutated. The week is
        // appended as it is, for example [1, 3] with week 2 gives [1, 3, 2].
        val weekIndexes = (workoutEntity.weekIndexes?.toMutableList() ?: mutableListOf()).apply {
            add(weekIndex)
        }
        val workoutEntityWithWeekIndex = workoutEntity.copy(weekIndexes = weekIndexes)
        // The JSON only serves as a check, since the event carries the entity itself. A null or
        // blank result aborts with a toast.
        val json = gson.toJsonOrNull(workoutEntityWithWeekIndex)
        if (json.isNullOrBlank()) {
            showBottomToast(appContext.getString(R.string.something_went_wrong_try_again))
            return
        }
        // Hint the user only if emitting the event takes noticeably long
        val delayJob = viewModelScope.launch(Dispatchers.IO) {
            delay(500)
            showBottomToast("Please wait a moment")
        }
        // The custom-program flag from the arguments picks the event name; the payload and the
        // current timestamp are the same in both branches.
        if (addingToCustomProgram) {
            appEventStore.emitEvent(
                "EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM",
                workoutEntityWithWeekIndex,
                System.currentTimeMillis(),
            )
        } else {
            appEventStore.emitEvent(
                "EVENT_ADD_WORKOUT_TO_CURRENT_PROGRAM",
                workoutEntityWithWeekIndex,
                System.currentTimeMillis(),
            )
        }
        delayJob.cancelSafeIfRunning()
        closeScreen()
    }

    /**
     * addExtraWorkoutLatestTime is treated as seconds: it is scaled to milliseconds and moved one
     * day ahead. For example, 1,700,000,000 s becomes 1,700,086,400,000 ms, and any time before
     * that shows the used-up toast instead of the confirmation dialog.
     */
    private fun addExtraWorkoutWithLimit(workoutEntity: WorkoutEntity) {
        val safeUser = DataManager.instance.currentUser
        val timeStampRuntime =
            (safeUser?.addExtraWorkoutLatestTime.orZero() * 1000) + DateUtils.DAY_IN_MILLIS
        if (System.currentTimeMillis() < timeStampRuntime) {
            showToastUsedUpYourWorkoutForDay()
        } else {
            showDialogConfirmAddWorkoutDaily(workoutEntity)
        }
    }

    private fun showToastUsedUpYourWorkoutForDay() {
        showBottomToast(
            R.string.toast_you_used_up_your_workout_for_the_day,
            R.color.toast_bg_color_very_light_cyan,
            R.color.toast_text_color_dark_green,
            4,
            showTime = 5000L,
        )
    }

    private fun showDialogConfirmAddWorkoutDailyClose() {
        viewModelScope.launch(Dispatchers.Default) {
            _dialogState.value = WorkoutLibraryDialogState.StandBy
        }
    }

    /**
     * Dismissing only resets the dialog. Add launches onAddExtraWorkout on Default, which ends by
     * closing the screen unless serialization fails.
     */
    private fun showDialogConfirmAddWorkoutDaily(workoutEntity: WorkoutEntity) {
        _dialogState.update {
            WorkoutLibraryDialogState.Information(
                titleResId = R.string.dialog_add_extra_workout_title,
                messageResId = R.string.dialog_add_extra_workout_message,
                positiveTextResId = R.string.add,
                negativeButtonResId = R.string.go_back,
                onPositiveButtonClick = {
                    viewModelScope.launch(Dispatchers.Default) {
                        onAddExtraWorkout(workoutEntity)
                    }
                },
                onDismiss = ::showDialogConfirmAddWorkoutDailyClose,
            )
        }
    }

    /**
     * Adding to a custom program never needs a current program. Otherwise, a null program
     * (including before the first database emission) or a program whose info id is "0" blocks the
     * add.
     */
    private fun isNotAllowedToAdd(): Boolean {
        val program = currentProgramEntity
        return !addingToCustomProgram && (program == null || program.programInfo?.id == "0")
    }

    // Logs the screen once, when the view model is created.
    private suspend fun initialSetup(appContext: Context) {
        LogWorkoutLibraryScreen(appContext).invoke()
    }

    /**
     * Used both after a successful add and from the no-program dialog.
     */
    fun closeScreen() {
        viewModelScope.launch {
            _navigationState.emit(WorkoutsLibraryNavigationState.CloseScreen)
        }
    }

    /**
     * Releases the reload-event listener started in init.
     */
    override fun onCleared() {
        handleEventsUseCase.dispose()
        super.onCleared()
    }
}
