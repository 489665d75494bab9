/*
 * Backs the workout library screen by loading library data through GetWorkoutLibraryUseCase into a
 * StateFlow of WorkoutLibraryUiData, filtering it by tab and tag, and turning add, view and create
 * taps into app events or one-shot navigation emissions. readArguments takes the screen arguments
 * once and its first call starts the initial load. An add passes three checks in order: the
 * workout must be in allWorkoutEntities, a program must be active, and, for non-own workouts, the
 * 24-hour limit applies. The limit path confirms through a dialog whose result comes back via
 * SavedStateHandle under EVENT_WORKOUTS_LIB_DIALOG. Collector and handler objects receive this
 * instance and work on its internal fields and flows.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.data.DbClient
import com.dranelia.method.data.entities.CurrentProgramEntity
import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.workout.workoutLibrary.GetWorkoutLibraryUseCase
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.LocalWorkoutRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryItemData
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryUiData
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutsLibraryNavigationState
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutsTabSettingData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class WorkoutLibraryViewModelV2 @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val db: DbClient,
    @Named("Gson") lazyGson: Lazy<Gson>,
    private val appEventStore: AppEventStore,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val handleEventsUseCase: HandleWorkoutEventUseCase,
    lazyGetWorkoutLibraryUseCase: Lazy<GetWorkoutLibraryUseCase>,
    lazyLocalWorkoutRepository: Lazy<LocalWorkoutRepository>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Lazy.get() is called while the view model is constructed, so these dependencies are created
     * together with it rather than on first use.
     */
    private val getWorkoutLibraryUseCase: GetWorkoutLibraryUseCase = lazyGetWorkoutLibraryUseCase.get()
    internal val localWorkoutRepository: LocalWorkoutRepository = lazyLocalWorkoutRepository.get()

    internal val gson: Gson = lazyGson.get()

    /**
     * Starts as null and is filled in by collectCurrentProgramData. Until the first emission
     * arrives, isNotAllowedToAdd treats the user as having no program.
     */
    internal var currentProgramEntity: CurrentProgramEntity? = null

    internal val workoutIdSet = mutableSetOf<String>()

    /**
     * Holding all workouts
     */
    internal val allWorkoutEntities = mutableListOf<WorkoutEntity>()

    /**
     * Keyed by tab id and tag id. onWorkoutTagClicked reads the tag map first and falls back to
     * the list for selectedTab.
     */
    internal val tabToWorkoutsMap = hashMapOf<String, List<WorkoutLibraryItemData>>()
    internal val tagToWorkoutsMap = hashMapOf<String, List<WorkoutLibraryItemData>>()
    internal val workoutsByGroupList = mutableListOf<WorkoutsTabSettingData>()

    /**
     * Holds the most recent load, so loadWorkoutLibrary can pass it to cancelSafeIfRunning before
     * starting the next one.
     */
    private var loadWorkoutLibraryDataJob: Job? = null

    private var isRestrictAddExtraWorkout = false

    private var isFromCalendar = false
    /**
     * -1 means not yet read from the arguments. readArguments only overwrites values below 0.
     */
    private var selectedWeek = -1
    private var addingToCustomProgram = false

    internal var selectedTab = ""
    internal var selectedTagId = ""

    internal val _uiDataState = MutableStateFlow(WorkoutLibraryUiData())
    val uiDataState = _uiDataState.asStateFlow()

    /**
     * No replay or buffer, so emit suspends until current collectors take the value, and a value
     * emitted while nothing collects is dropped.
     */
    internal val _navigationState = MutableSharedFlow<WorkoutsLibraryNavigationState>()
    val navigationState = _navigationState.asSharedFlow()

    /**
     * The four setups run as independent coroutines in viewModelScope. Their relative timing is
     * not ordered beyond the order of launch.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            prefetchWorkoutLibrary(appContext)
        }
        collectCurrentProgramData()
        handleAppDialogEvents()
        listenToEventReloadWorkoutData()
    }

    private fun collectCurrentProgramData() {
        viewModelScope.launch(Dispatchers.IO) {
                db.getCurrentProgram()
                .catch { cause ->
                    if (appDebug) {
                        cause.printStackTrace()
                    }
                }
                .collect {
                    currentProgramEntity = it
                }
        }
    }

    /**
     * Each field is set only while it still has its default, so a later call with the same or
     * different arguments does not overwrite it.
     */
    fun readArguments(arguments: Bundle?) {
        viewModelScope.launch(Dispatchers.Default) {
            if (selectedWeek < 0) {
                // Bundle.getInt returns 0 for a missing key. A non-null bundle without
                // "weekSelected" therefore sets 0, and the week is never read again.
                selectedWeek = arguments?.getInt("weekSelected") ?: -1
            }
            if (!isFromCalendar) {
                isFromCalendar = arguments?.getBoolean("isFromCalendar") ?: false
            }
            if (!isRestrictAddExtraWorkout) {
                isRestrictAddExtraWorkout =
                    if (arguments == null) false
                    else arguments.getBoolean("ARG_LIMIT_ADD_EXTRA_WORKOUT")
            }
            if (!addingToCustomProgram) {
                addingToCustomProgram =
                    arguments != null && arguments.getBoolean("adding-workout-to-custom-program")
            }
            // If the bundle has no initial tab, selectedTab stays blank, so every later call to
            // readArguments loads the library again.
            if (selectedTab.isBlank()) {
                selectedTab =
                    arguments?.getString("ARG_WORKOUT_LIBRARY_INITIAL_TAB") ?: ""

                selectedTagId =
                    arguments?.getString("ARG_WORKOUT_LIBRARY_FILTER_TAG") ?: ""

                loadWorkoutLibrary()
            }
        }
    }

    private fun listenToEventReloadWorkoutData() {
        viewModelScope.launch(Dispatchers.IO) {
            handleEventsUseCase.invoke(
                reloadEventHandler(this@WorkoutLibraryViewModelV2),
                workoutAddedEventHandler(this@WorkoutLibraryViewModelV2),
                workoutRemovedEventHandler(this@WorkoutLibraryViewModelV2),
                workoutUpdatedEventHandler(this@WorkoutLibraryViewModelV2),
            )
        }
    }

    /**
     * A user refresh maps to fetching remote data. The cache is kept because isClearCache stays
     * false.
     */
    fun reloadData(isRefresh: Boolean) {
        loadWorkoutLibrary(isFetchRemote = isRefresh)
    }

    /**
     * Load workout library and emit data to UI observer via [_uiDataState]
     *
     * @param isFetchRemote Control refresh workout library data from server
     * @param isClearCache Clear cached data while loading
     */
    internal fun loadWorkoutLibrary(isFetchRemote: Boolean = false, isClearCache: Boolean = false) {
        loadWorkoutLibraryDataJob.cancelSafeIfRunning()
        loadWorkoutLibraryDataJob = viewModelScope.launch(Dispatchers.IO) {
                // isFetchRemote is also given to the collector, so the collector can tell whether
                // this run came from a refresh.
                val flow = getWorkoutLibraryUseCase.invoke(
                    isFetchRemoteData = isFetchRemote,
                    isClearCache = isClearCache
                )
                apiHandler.handleRequest(
                    flow,
                    false
                )
                    .catchExceptionV2(
                        handler = loadWorkoutLibraryErrorHandler(this@WorkoutLibraryViewModelV2),
                    )
                    .collect(LoadWorkoutLibraryCollector(this@WorkoutLibraryViewModelV2, isFetchRemote))
        }
    }

    internal fun onLoadFailure(apiState: ApiState.Error) {
        // A blank server message is replaced with the generic retry string. Both loading flags are
        // cleared so no spinner stays visible.
        val errorMsg = apiState.message.ifBlank {
            appContext.getString(R.string.something_went_wrong_try_again)
        }
        viewModelScope.launch(Dispatchers.Default) {
            _uiDataState.update {
                it.copy(isLoading = false, isRefreshing = false, libErrorMessage = errorMsg)
            }
        }
    }

    fun onTabSelected(tabIndex: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            applyTabSelection(tabIndex)
        }
    }

    fun onWorkoutTagClicked(tag: WorkoutTagUiData) {
        viewModelScope.launch(Dispatchers.Default) {
            _uiDataState.update {
                // Tapping the selected tag again clears it. For example, with "a" selected,
                // tapping "a" sets "", the tag map has no match, and the list falls back to
                // tabToWorkoutsMap[selectedTab]. The field is assigned inside update, so it ends
                // up with the value from the final run of the lambda.
                selectedTagId = if (it.selectedTagId == tag.id) "" else tag.id
                it.copy(
                    selectedTagId = selectedTagId,
                    selectedTabWorkouts = (tagToWorkoutsMap[selectedTagId] ?: tabToWorkoutsMap[selectedTab] ?: emptyList()).toImmutableList()
                )
            }
        }
    }

    fun onCreateOwnWorkoutClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // The flag is read into a local before the preferences are cleared and before the
            // bundle is built.
            val addWorkoutToCustomProgram = addingToCustomProgram
            deleteFromPreferences()
            val args = Bundle()
            // isFromCalendar is only put when true. weekSelected is always put and may be -1 if no
            // week was read.
            if (isFromCalendar) {
                args.putBoolean("isFromCalendar", true)
            }
            args.putInt("weekSelected", selectedWeek)
            args.putBoolean("adding-workout-to-custom-program", addWorkoutToCustomProgram)
            _navigationState.emit(
                WorkoutsLibraryNavigationState.CreateOwnWorkoutScreen(args)
            )
        }
    }

    private fun deleteFromPreferences() {
        val prefs = appContext.getSharedPreferences(
            "SHARED_WorkoutsFilterListProvider",
            Context.MODE_PRIVATE
        ) ?: return
        val editor = prefs.edit()
        // Removes three stored filter keys. apply() writes them asynchronously, and the navigation
        // event is emitted without waiting for that write.
        editor.remove("itemsArray")
        editor.remove("jsonBodyParts")
        editor.remove("jsonExerciseStyles")
        editor.apply()
    }

    fun onWorkoutAdded(workoutItem: WorkoutLibraryItemData) {
        viewModelScope.launch {
            // The tapped item is matched to its full WorkoutEntity by workoutId. Without a match,
            // only the generic error toast appears.
            val workoutEntity = allWorkoutEntities.firstOrNull {
                it.workoutId == workoutItem.workoutId
            }
            if (workoutEntity == null) {
                val errorMsg = appContext.getString(R.string.something_went_wrong_try_again)
                showBottomToast(errorMsg)
            } else if (isNotAllowedToAdd()) {
                showDialogNotAllowedToAdd()
            } else {
                // The 24-hour limit applies only to library workouts when the arguments request
                // it. Own workouts, and any workout when no limit is set, go straight to
                // onAddExtraWorkout.
                if (!workoutItem.isOwnWorkout && isRestrictAddExtraWorkout) {
                    addExtraWorkoutWithLimit(workoutEntity)
                } else {
                    onAddExtraWorkout(workoutEntity)
                }
            }
        }
    }

    fun onViewWorkout(workoutItem: WorkoutLibraryItemData) {
        viewModelScope.launch {
            openWorkoutPreview(workoutItem)
        }
    }

    private fun showDialogNotAllowedToAdd() {
        showCommonDialog(
            eventKey = "EVENT_WORKOUTS_LIB_DIALOG",
            dialogTitleResId = R.string.add_a_program_first,
            dialogTitleColorResId = R.color.m3_primary_label_light,
            dialogMessageResId = R.string.add_a_program_first_to_get_started,
            dialogMessageColorResId = R.color.black,
            dialogPositiveButtonTextResId = R.string.ok,
            dialogPositiveButtonBgColorResId = R.color.new_green_primary_view,
            dialogData = bundleOf("KEY_BUNDLE_DIALOG_NOT_ALLOWED_ADD_WORKOUT" to true)
        )
    }

    private suspend fun onAddExtraWorkout(workoutItem: WorkoutEntity) {
        // This local shadows the field of the same name, and only the local is used below.
        val selectedWeek = selectedWeek.orZero()
        // The current week is appended to a copy of the existing week indexes without a presence
        // check. For example, [1, 2] with week 2 becomes [1, 2, 2].
        val weekIndexes = workoutItem.weekIndexes?.toMutableList() ?: mutableListOf()
        weekIndexes.add(selectedWeek)
        val workoutWithAddedWeek = workoutItem.copy(weekIndexes = weekIndexes)
        // The JSON is only used to check that the entity serializes. The entity itself, not the
        // string, is what gets emitted.
        val json = gson.toJsonOrNull(workoutWithAddedWeek)
        if (json.isNullOrBlank()) {
            val errorMsg = appContext.getString(R.string.something_went_wrong_try_again)
            showBottomToast(errorMsg)
        } else {
            // The toast fires only if the emits below take longer than 500 ms. Otherwise the job
            // is handed to cancelSafeIfRunning while it is still in delay.
            val waitingToAddWorkoutJob = viewModelScope.launch(Dispatchers.IO) {
                delay(500L)
                showBottomToast("Please wait a moment")
            }
            // The event key depends on the custom-program flag. Each event carries the updated
            // entity and the current time in milliseconds.
            if (addingToCustomProgram) {
                appEventStore.emitEvent(
                    "EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM",
                    workoutWithAddedWeek,
                    System.currentTimeMillis()
                )
            } else {
                appEventStore.emitEvent(
                    "EVENT_ADD_WORKOUT_TO_CURRENT_PROGRAM",
                    workoutWithAddedWeek,
                    System.currentTimeMillis()
                )
            }
            waitingToAddWorkoutJob.cancelSafeIfRunning()
            closeScreen()
        }
    }

    /**
     * Limits adding to 1 extra workout per 24 hours
     */
    private fun addExtraWorkoutWithLimit(workoutItem: WorkoutEntity) {
        // The stored time is multiplied by 1000, so it is treated as seconds. A missing user or
        // time gives 0, which puts the window far in the past, and the confirm dialog shows.
        val addedLatestTime = DataManager.getInstance().currentUser
            ?.addExtraWorkoutLatestTime
            .orZero() * 1000L

        // 86_400_000 ms is 24 hours. Example: a last add at 1_000_000 s gives 1_000_000_000 ms,
        // and adds are blocked until 1_086_400_000 ms.
        val next24Hours = addedLatestTime + 86_400_000L
        if (System.currentTimeMillis() < next24Hours) {
            showToastUsedUpYourWorkoutForDay()
        } else {
            showDialogConfirmAddWorkoutDaily(workoutItem)
        }
    }

    private fun showToastUsedUpYourWorkoutForDay() {
        showBottomToast(
            R.string.toast_you_used_up_your_workout_for_the_day,
            R.color.toast_bg_color_very_light_cyan,
            R.color.toast_text_color_dark_green,
            4,
            duration = 5000L
        )
    }

    private fun showDialogConfirmAddWorkoutDaily(workoutItem: WorkoutEntity) {
        // The entity travels as JSON in the dialog bundle, so handleDialogClickEvent can rebuild
        // it when the user confirms.
        val json = gson.toJsonOrNull(workoutItem)
        if (json.isNullOrBlank()) {
            showBottomToast(R.string.something_went_wrong)
        } else {
            // This eventKey matches the SavedStateHandle key that handleAppDialogEvents observes,
            // which is how the dialog result gets back here.
            showCommonDialog(
                eventKey = "EVENT_WORKOUTS_LIB_DIALOG",
                dialogTitleResId = R.string.dialog_add_extra_workout_title,
                dialogTitleColorResId = R.color.m3_primary_label_light,
                dialogMessageResId = R.string.dialog_add_extra_workout_message,
                dialogMessageColorResId = R.color.black,
                dialogPositiveButtonTextResId = R.string.add,
                dialogPositiveButtonBgColorResId = R.color.new_green_primary_view,
                dialogNegativeButtonTextResId = R.string.go_back,
                dialogNegativeButtonBgColorResId = R.color.new_green_primary_view,
                dialogData = bundleOf("KEY_BUNDLE_DIALOG_CONFIRM_ADD_WORKOUT_EVERY_24_HRS" to json),
            )
        }
    }

    /**
     * Adding is not allowed without an active program (program id "0"),
     * unless the workout goes to a custom program.
     */
    private fun isNotAllowedToAdd(): Boolean {
        return !addingToCustomProgram && (currentProgramEntity == null || currentProgramEntity?.programInfo?.id == "0")
    }

    private fun handleAppDialogEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            // Starts from an empty bundle and is shared with WhileSubscribed(5000). The collect
            // below is itself the subscriber that keeps it active.
            savedStateHandle.getStateFlow("EVENT_WORKOUTS_LIB_DIALOG", bundleOf())
                .stateIn(
                    scope = viewModelScope,
                    started = SharingStarted.WhileSubscribed(5000L),
                    initialValue = bundleOf()
                )
                .collect(DialogEventCollector(this@WorkoutLibraryViewModelV2))
        }
    }

    internal suspend fun handleDialogClickEvent(data: Bundle) {
        // An empty bundle, such as the initial value, matches neither branch: getBoolean defaults
        // to false and containsKey is false, so nothing happens.
        when {
            data.getBoolean("KEY_BUNDLE_DIALOG_NOT_ALLOWED_ADD_WORKOUT") -> {
                closeScreen()
            }
            data.containsKey("KEY_BUNDLE_DIALOG_CONFIRM_ADD_WORKOUT_EVERY_24_HRS") -> {
                val workoutJson = data.getString("KEY_BUNDLE_DIALOG_CONFIRM_ADD_WORKOUT_EVERY_24_HRS")
                val workoutEntity = gson.fromJsonOrNull(workoutJson, WorkoutEntity::class.java)
                if (workoutEntity == null) {
                    val errorMsg = appContext.getString(R.string.something_went_wrong_try_again)
                    showBottomToast(errorMsg)
                } else {
                    // Confirming goes straight to onAddExtraWorkout, so the 24-hour check is not
                    // repeated when the dialog is accepted.
                    onAddExtraWorkout(workoutEntity)
                }
            }
        }
    }

    fun closeScreen() {
        // Launched in a separate coroutine, so callers such as onAddExtraWorkout do not wait for
        // navigation collectors to receive the event.
        viewModelScope.launch {
            _navigationState.emit(WorkoutsLibraryNavigationState.CloseScreen)
        }
    }

    override fun onCleared() {
        // The event handlers registered in listenToEventReloadWorkoutData are disposed before the
        // base class clears the view model.
        handleEventsUseCase.dispose()
        super.onCleared()
    }
}
