/*
 * Runs one workout session in the floating log: it loads a new or cached workout into uiData,
 * edits exercises in place, times the workout and rest periods, and keeps a restore cache. Edits
 * go through updateExerciseAt under uiDataMutex; callers then usually mark pages in
 * updatePagesState, post progress and call cacheWorkoutData, which writes a WorkoutToRestore
 * snapshot and the clock's pause flag. The clock is an immutable PerformWorkoutTimerData replaced
 * on each start or pause. The rest timer runs in WorkoutTimerServiceHelper, with its end time or
 * paused seconds kept in AppDataStore. readArguments starts a session;
 * isStopUpdateProgressAndCache and isCacheEnabled gate saving.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.TimeExerciseTimerViewModel
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.models.data.MemberShip
import com.dranelia.method.common.dataHelper.models.data.memberShip
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepository
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.general.UpdatePreferencesUseCase
import com.dranelia.method.domain.usecase.user.IExerciseSwitchingTracker
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.logWorkout.CompleteWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.logWorkout.OverlayLogWorkoutManager
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.Note
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutToRestore
import com.dranelia.method.model.copyWithToggleMarkCompletedValue
import com.dranelia.method.model.getAddedExercisesNumber
import com.dranelia.method.model.isMarkedAsComplete
import com.dranelia.method.model.toSavedCountdownData
import com.dranelia.method.model.toSavedData
import com.dranelia.method.model.toSavedEmomData
import com.dranelia.method.model.toSavedState
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.service.workout.WorkoutTimerData
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub
import com.dranelia.method.ui.dashboard.event.DashboardEventFeedbacker
import com.dranelia.method.ui.dashboard.event.DashboardEventForwarder
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.DashboardForWardEvent
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.EditExerciseFragmentResultData
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioBottomSheetConfig
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.TimerBottomSheetConfig
import com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.model.ExerciseUserNoteResultData
import com.dranelia.method.ui.workout.workoutLog.helpers.LogWorkoutBottomSheetActions
import com.dranelia.method.ui.workout.workoutLog.helpers.LogWorkoutBottomSheetEventDispatcher
import com.dranelia.method.ui.workout.workoutLog.helpers.WorkoutDataNormalizer
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutDialogState
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutNavigationState
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutOverlayCheckerData
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutOverlayUIData
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutScrollToExerciseState
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutUiModel
import com.dranelia.method.ui.workout.workoutLog.models.PerformWorkoutTimerData
import com.dranelia.method.ui.workout.workoutLog.models.RestTimerStatus
import com.dranelia.method.ui.workout.workoutLog.models.RestTimerUiState
import com.dranelia.method.ui.workout.workoutLog.models.TimerState
import com.dranelia.method.ui.workout.workoutLog.models.UpdatePreferencesUiState
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import kotlin.jvm.internal.Ref
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * AppDataStore key holding the wall-clock time in milliseconds at which the running rest period
 * ends; restoreRestTimer subtracts now from it.
 */
private const val KEY_SAVE_REST_TIMER = "KEY_SAVE_REST_TIMER"

/**
 * AppDataStore key holding the remaining seconds of a paused rest period; it is cleared whenever a
 * rest period starts or closes.
 */
private const val KEY_PAUSE_REST_TIMER = "KEY_PAUSE_REST_TIMER"

/**
 * AppDataStore key storing 1 when the workout clock was stopped at the last save and 0 otherwise;
 * restoreWorkout reads it to decide whether time kept running while the app was away.
 */
private const val KEY_PAUSE_WORKOUT_CLOCK = "KEY_PAUSE_WORKOUT_CLOCK"

/**
 * The workout being performed in the floating log over the dashboard (LogWorkoutFragment and its
 * ExercisePageFragment pages), shared through the activity. It holds the workout, the workout clock,
 * the rest timer, the timed/cardio/custom timer sheets (through DashboardBottomSheetHub) and the
 * in-progress cache (WorkoutCacheRepository), and completes the workout through
 * CompleteWorkoutUseCase.
 */
@HiltViewModel
class LogWorkoutViewModel @Inject constructor(
    internal val gson: Gson,
    internal val apiHandler: ApiHandlerUseCaseV2,
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    internal val lazyCompleteUseCase: Lazy<CompleteWorkoutUseCase>,
    internal val workoutCacheRepository: WorkoutCacheRepository,
    private val lazyFetchWorkoutUseCase: Lazy<FetchWorkoutUseCase>,
    private val restTimerHelper: WorkoutTimerServiceHelper,
    internal val switchExerciseLimiter: IExerciseSwitchingTracker,
    internal val exerciseRepository: ExerciseRepository,
    private val updatePreferencesUseCase: UpdatePreferencesUseCase,
    private val lazyGetSetTypeListUseCase: Lazy<GetSetTypeListUseCase>,
    internal val lazyAppStore: Lazy<AppDataStore>,
    internal val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
    internal val lazyOverlayManager: Lazy<OverlayLogWorkoutManager>,
    private val floatWorkoutController: FloatWorkoutController,
    internal val dashboardBottomSheetHub: DashboardBottomSheetHub,
    private val lazyDashboardEventForwarder: Lazy<DashboardEventForwarder>,
    private val lazyDashboardEventFeedbacker: Lazy<DashboardEventFeedbacker>,
    internal val lazyNormalizer: Lazy<WorkoutDataNormalizer>,
    internal val lazyBottomSheetEventDispatcher: Lazy<LogWorkoutBottomSheetEventDispatcher>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker), LogWorkoutBottomSheetActions {

    //region state
    /** The workout and timer-sheet data; read and replaced only under [uiDataMutex]. */
    internal var uiData: LogWorkoutUiModel = LogWorkoutUiModel()
    // Serializes the read-modify-write of uiData done by updateExerciseAt and the other editors,
    // which run on IO threads; a kotlinx Mutex is not reentrant, so code inside withLock must not
    // lock it again.
    internal val uiDataMutex = Mutex()

    /** Null until a workout is loaded; each value rebuilds the pages of LogWorkoutFragment. */
    internal val _logWorkoutUiState = MutableStateFlow<LogWorkoutUiModel?>(null)
    // Single-exercise edits do not emit here; they replace uiData and are announced through
    // updatePagesState instead, so this flow changes when a workout is shown or pages are added or
    // removed.
    val logWorkoutUiState: StateFlow<LogWorkoutUiModel?> = _logWorkoutUiState.asStateFlow()

    // Replaced as a whole, never mutated; pausing folds the span since startPointMilliSeconds into
    // reserveMilliSeconds, and starting banks the elapsed time and restarts from now.
    internal var workoutTimerData: PerformWorkoutTimerData = PerformWorkoutTimerData()

    /** Set while the workout is being completed or cleared, so no progress or cache is written. */
    internal val isStopUpdateProgressAndCache = AtomicBoolean(false)
    // Second switch checked by cacheWorkoutData; readArguments and resumeWorkoutTimer turn it back
    // on.
    private var isCacheEnabled = true

    /** True while a workout is shown; events from the dashboard are ignored otherwise. */
    internal var isActivating = false
    // When true, each page change re-reads the available overlay tips; resetForNextSessionInternal
    // clears it.
    internal var isCheckOverlayEnabled = false

    // Posted with postValue because updateProgress runs on IO threads; resetProgressData sets it
    // back to null.
    private val _shouldUpdateProgress = MutableLiveData<Int?>()
    val shouldUpdateProgress: LiveData<Int?> = _shouldUpdateProgress

    // replay = 1 keeps the last scroll request, so a pager that subscribes after showWorkout still
    // jumps to the restored page.
    private val _scrollToPageIndexState = MutableSharedFlow<ScrollToPage>(replay = 1)
    val scrollToPageIndexState: Flow<ScrollToPage> = _scrollToPageIndexState.asSharedFlow()

    /** Pages whose exercise list changed and must be redrawn. */
    private val _updatePagesState = MutableStateFlow<Set<Int>>(emptySet())
    // refreshAtPage adds an index and resetStateUpdatePages removes it after the page redraws;
    // adding an index already in the set gives an equal set, so the StateFlow emits nothing new.
    val updatePagesState: StateFlow<Set<Int>> = _updatePagesState.asStateFlow()

    // Pending scroll target inside a page; it stays set until the page calls
    // resetStateScrollToExerciseIndex.
    private val _scrollToExerciseIndexState = MutableStateFlow<LogWorkoutScrollToExerciseState?>(null)
    val scrollToExerciseIndexState: StateFlow<LogWorkoutScrollToExerciseState?> =
        _scrollToExerciseIndexState.asStateFlow()

    // Filled from GetSetTypeListUseCase.uiState by the collector started in init.
    internal val _setTypeListState = MutableStateFlow<ImmutableList<SetTypeItemData>>(persistentListOf())
    val setTypeListState: StateFlow<ImmutableList<SetTypeItemData>> = _setTypeListState.asStateFlow()

    // Each value carries the page index that was current when the overlays were fetched.
    internal val _overlayCheckerState = MutableStateFlow(LogWorkoutOverlayCheckerData())
    val overlayCheckerState: StateFlow<LogWorkoutOverlayCheckerData> = _overlayCheckerState.asStateFlow()

    // Null means no overlay tip is shown; checkUndisplayedOverlays resets it to null.
    internal val _overlayUiState = MutableStateFlow<LogWorkoutOverlayUIData?>(null)
    val overlayUiState: StateFlow<LogWorkoutOverlayUIData?> = _overlayUiState.asStateFlow()

    private val _dialogState = MutableStateFlow<LogWorkoutDialogState>(LogWorkoutDialogState.StandBy)
    val dialogState: StateFlow<LogWorkoutDialogState> = _dialogState.asStateFlow()

    // Holds a one-shot navigation request until the screen calls resetStateNavigation.
    internal val _navigationState =
        MutableStateFlow<LogWorkoutNavigationState>(LogWorkoutNavigationState.StandBy)
    val navigationState: StateFlow<LogWorkoutNavigationState> = _navigationState.asStateFlow()

    // StandBy until the first rest; StartRestTimer carries the remaining seconds and whether it
    // runs, and CloseRestTimer follows closeRestTimer.
    private val _restTimerUiState = MutableStateFlow<RestTimerUiState>(RestTimerUiState.StandBy)
    val restTimerUiState: StateFlow<RestTimerUiState> = _restTimerUiState.asStateFlow()

    // Result of disableRestTimer, reset by resetUpdatePreferencesState.
    internal val _updatePreferencesState =
        MutableStateFlow<UpdatePreferencesUiState>(UpdatePreferencesUiState.StandBy)
    val updatePreferencesState: StateFlow<UpdatePreferencesUiState> = _updatePreferencesState.asStateFlow()

    internal val _workoutViewState = MutableStateFlow(FloatWorkoutState.CLOSED)
    val workoutViewState: StateFlow<FloatWorkoutState> = _workoutViewState.asStateFlow()

    // Each access goes through dagger Lazy.get, so the use case is created on the first read and
    // reused afterwards.
    val showIncompleteWorkoutDialogState get() = lazyCompleteUseCase.get().showIncompleteWorkoutDialogState
    val completeWorkoutState get() = lazyCompleteUseCase.get().completedState

    /** How many times the user switched an exercise this week (lite members are limited). */
    internal var _exerciseSwitchingNumber = 0
    val switchExerciseTimesNumber: Int get() = _exerciseSwitchingNumber

    /** True while a timed or cardio exercise countdown runs in its sheet. */
    var isExerciseTimerRunning: Boolean = false
        // Set true by the countdown start and tick handlers, false by pause, close, finish and
        // session reset.
        private set

    // A snapshot of the hub's current state, read on each access.
    val bottomSheetState: DashboardBottomSheetState? get() = dashboardBottomSheetHub.state.value

    // Same value as getCurrentWorkout; both read the latest uiData reference.
    val currentWorkout: Workout? get() = uiData.workoutData

    // Stored as currentPage in the restore cache and read back by restoreWorkout.
    private var currentPageIndex = 0
    // -1 means no exercise is chosen for switching; onExerciseSwitched returns early while either
    // index is negative.
    private var switchPageIndex = -1
    private var switchExerciseIndex = -1
    // The latest save started by checkIfCache; checkIfCache skips while it is active.
    private var cacheJob: Job? = null
    //endregion

    init {
        // Bottom-sheet events are collected on IO for the lifetime of the ViewModel and handled by
        // DashboardBottomSheetEventCollector.
        viewModelScope.launch(Dispatchers.IO) {
            dashboardBottomSheetHub.event.collect(DashboardBottomSheetEventCollector(this@LogWorkoutViewModel))
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Dashboard app events; a new DashboardAppEventCollector is built for each non-null
            // event.
            lazyDashboardEventFeedbacker.get().event.collect { event ->
                event ?: return@collect
                DashboardAppEventCollector(this@LogWorkoutViewModel).emit(event)
            }
        }
        // Two separate collectors read the same controller state: one here for the view state, one
        // below for the overlay check.
        viewModelScope.launch {
            floatWorkoutController.state.collect(WorkoutViewStateCollector(this@LogWorkoutViewModel))
        }
        viewModelScope.launch {
            floatWorkoutController.state.collect(StateCheckOverlayCollector(this@LogWorkoutViewModel))
        }
        viewModelScope.launch {
            // Keeps the set-type list in step with GetSetTypeListUseCase.uiState.
            lazyGetSetTypeListUseCase.get().uiState.collect(SetTypeListStateCollector(this@LogWorkoutViewModel))
        }
    }

    //region loading and dialogs
    fun showLoadingFullScreen(message: String = "", @StringRes textResId: Int = 0) {
        _dialogState.update { LogWorkoutDialogState.Loading(messageResId = textResId, message = message) }
    }

    // Lets callers pass a string resource positionally; it is forwarded as textResId with message
    // left at its default.
    fun showLoadingFullScreen(@StringRes message: Int) {
        showLoadingFullScreen(textResId = message)
    }

    fun closeDialog() {
        _dialogState.update { LogWorkoutDialogState.StandBy }
    }
    //endregion

    //region start / restore
    /**
     * Reads which workout to show: a new one saved by StartWorkoutViewModel (KEY_BUNDLE_NEW_WORKOUT)
     * or the one in progress in the cache (KEY_BUNDLE_RESTORE_WORKOUT).
     */
    fun readArguments(arguments: Bundle?) {
        // A missing bundle or missing key reads as false, so the log restores from the cache.
        val isStartNew = arguments?.getBoolean(LogWorkoutFragment.KEY_BUNDLE_NEW_WORKOUT) == true
        viewModelScope.launch(Dispatchers.IO) {
            // Each open raises the active flag and re-enables saving before anything loads, so a
            // session that follows a completed or cleared one can cache again.
            isActivating = true
            isStopUpdateProgressAndCache.set(false)
            setCacheEnabled(true)
            // Starts the set-type fetch; the switching count below is read in its own coroutine
            // and is not awaited.
            lazyGetSetTypeListUseCase.get().invoke()
            retrieveNumberOfExerciseSwitching()
            if (isStartNew) {
                val prefetched = Ref.ObjectRef<Workout?>()
                // prefetchNewPerform reports through its Boolean and fills the holder; only a true
                // result with a non-null element leads to loadNewWorkout.
                val newWorkout = if (prefetchNewPerform(prefetched)) prefetched.element else null
                if (newWorkout == null) {
                    // With no new workout handed over, the user is told to retry and the floating
                    // view closes.
                    showBottomToast(R.string.start_workout_cant_open_log_workout_please_retry_from_home_screen)
                    floatWorkoutController.closeWorkoutView()
                    return@launch
                }
                loadNewWorkout(newWorkout)
            } else {
                restoreWorkout()
            }
        }
    }

    // Collects the fetch use case's flow with LoadRemoteWorkoutCollector; any exception falls back
    // to onLoadWorkoutDataCompleted(false, workout), which still shows the workout as passed in.
    private suspend fun loadNewWorkout(workout: Workout) {
        try {
            lazyFetchWorkoutUseCase.get()
                .fetchAndMappingWorkout(initialWorkout = workout)
                .collect(LoadRemoteWorkoutCollector(this, workout))
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
            onLoadWorkoutDataCompleted(false, workout)
        }
    }

    /**
     * A new workout starts with the clock at zero on its first page; whether the latest data came
     * from the server or not, the workout passed in is shown.
     */
    internal fun onLoadWorkoutDataCompleted(isSuccess: Boolean, workout: Workout) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!isSuccess) printDebugStackTrace(IllegalStateException("Workout data not refreshed"))
            // The workout is normalized with the user's default weight unit before it is shown.
            val normalized = lazyNormalizer.get().normalizeWorkoutData(workout, getDefaultWeightUnit())
            // Any previous in-progress entry is dropped before the new workout is shown and
            // cached.
            workoutCacheRepository.clearPerformingWorkout()
            // A fresh clock: started now, nothing banked, running.
            workoutTimerData = PerformWorkoutTimerData(
                startPointMilliSeconds = System.currentTimeMillis(),
                reserveMilliSeconds = 0,
                currentState = TimerState.RUN
            )
            currentPageIndex = 0
            // showWorkout also publishes progress and writes the first cache entry.
            showWorkout(LogWorkoutUiModel(workoutData = normalized))
            workoutCacheRepository.setTimeUserPerformNewWorkout(System.currentTimeMillis())
        }
    }

    private suspend fun restoreWorkout() {
        // With no cache entry, or one that WorkoutToRestore.isAvailable rejects, the floating view
        // closes and nothing is shown.
        val restore = workoutCacheRepository.workoutCacheFlow().firstOrNull()
        if (restore == null || !WorkoutToRestore.isAvailable(restore)) {
            floatWorkoutController.closeWorkoutView()
            return
        }
        val normalized = lazyNormalizer.get().normalizeWorkoutData(restore.workout, getDefaultWeightUnit())
        // A missing flag reads as 0, that is, running.
        val isClockPaused = (lazyAppStore.get().getIntValueBy(KEY_PAUSE_WORKOUT_CLOCK).firstOrNull() ?: 0) == 1
        // A running clock kept running while the app was away: the seconds saved plus the time since.
        val sinceSaved = if (isClockPaused) 0L
        else (System.currentTimeMillis() - restore.timeInMilliseconds).coerceAtLeast(0L)
        // Example: 120 s saved 30 000 ms ago with the clock running gives reserve 150 000 ms,
        // start now and RUN; if it was paused, reserve 120 000 ms and STOP. coerceAtLeast(0) keeps
        // a save time later than now from taking time away.
        workoutTimerData = PerformWorkoutTimerData(
            startPointMilliSeconds = System.currentTimeMillis(),
            reserveMilliSeconds = (restore.secondsTotal ?: 0) * 1000L + sinceSaved,
            currentState = if (isClockPaused) TimerState.STOP else TimerState.RUN
        )
        currentPageIndex = restore.currentPage ?: 0
        // The timed-exercise and custom-timer fields come back from the cache, so the matching
        // sheet can resume where it was.
        showWorkout(
            LogWorkoutUiModel(
                workoutData = normalized,
                isExerciseTimerPaused = restore.isExerciseTimerPaused == true,
                elapsedCountDownTime = restore.elapsedCountDownTime ?: 0,
                isInCountDownPhase = restore.isInCountDownPhase == true,
                customTimerSavedState = restore.customTimerSavedState,
            )
        )
        // The rest timer is restored only after the workout is shown.
        restoreRestTimer()
    }

    // Order matters: uiData is set first because updateProgress reads it; the scroll jump is not
    // smooth, and the snapshot passed to cacheWorkoutData is the model just shown.
    private suspend fun showWorkout(model: LogWorkoutUiModel) {
        uiDataMutex.withLock { uiData = model }
        _logWorkoutUiState.update { model }
        _scrollToPageIndexState.emit(ScrollToPage(pageIndex = currentPageIndex, isSmooth = false))
        updateProgress()
        cacheWorkoutData(model)
    }
    //endregion

    //region workout clock
    fun getWorkoutTimerState(): TimerState = workoutTimerData.currentState

    fun isWorkoutTimerRunning(): Boolean = workoutTimerData.currentState == TimerState.RUN

    fun isWorkoutTimerVisible(): Boolean = workoutTimerData.currentState != TimerState.HIDDEN

    fun getElapsedSeconds(): Long = workoutTimerData.elapsedSeconds

    // Flips the clock and then starts a cache save, so the new pause flag is stored.
    fun toggleWorkoutTime() {
        workoutTimerData = toggleWorkoutTimerRunState(!isWorkoutTimerRunning())
        checkIfCache()
    }

    /** The clock after starting (true) or pausing (false) it; the time run so far is kept. */
    internal fun toggleWorkoutTimerRunState(isRun: Boolean): PerformWorkoutTimerData {
        val current = workoutTimerData
        val now = System.currentTimeMillis()
        return when {
            // Starting from STOP or HIDDEN: the elapsed whole seconds become the reserve and
            // counting restarts from now.
            isRun && current.currentState != TimerState.RUN -> PerformWorkoutTimerData(
                startPointMilliSeconds = now,
                reserveMilliSeconds = current.elapsedSeconds * 1000L,
                currentState = TimerState.RUN
            )

            // Pausing adds the span since the start point to the reserve. Example: start 1 000
            // 000, reserve 60 000, paused at 1 030 000 gives reserve 90 000 and STOP. A request
            // for the state already in place returns the same object.
            !isRun && current.currentState == TimerState.RUN -> PerformWorkoutTimerData(
                startPointMilliSeconds = now,
                reserveMilliSeconds = current.reserveMilliSeconds + (now - current.startPointMilliSeconds),
                currentState = TimerState.STOP
            )

            else -> current
        }
    }

    internal fun resetWorkoutTimer(): PerformWorkoutTimerData = PerformWorkoutTimerData()
    //endregion

    //region cache
    internal fun setCacheEnabled(isEnabled: Boolean) {
        isCacheEnabled = isEnabled
    }

    /** Called about once a second by the workout clock; skipped while the previous save runs. */
    fun checkIfCache() {
        // Ticks that arrive while a save still runs are dropped, not queued; the first tick after
        // it ends starts a new save.
        if (cacheJob?.isActive == true) return
        cacheJob = viewModelScope.launch(Dispatchers.IO) {
            CheckIfCacheJob(null, this@LogWorkoutViewModel).invoke()
        }
    }

    /** Writes the workout in progress, its clock and the open timer sheets to the restore cache. */
    internal suspend fun cacheWorkoutData(snapshot: LogWorkoutUiModel) {
        // Both switches must allow saving, so nothing is written once a workout is being completed
        // or cleared.
        if (!isCacheEnabled || isStopUpdateProgressAndCache.get()) return
        // The workout and sheet fields come from the snapshot, while the clock seconds and page
        // index are read from the ViewModel when the save runs.
        val restore = WorkoutToRestore(
            workout = snapshot.workoutData,
            secondsTotal = workoutTimerData.elapsedSeconds.toInt(),
            currentPage = currentPageIndex,
            timeInMilliseconds = System.currentTimeMillis(),
            isExerciseTimerPaused = snapshot.isExerciseTimerPaused,
            elapsedCountDownTime = snapshot.elapsedCountDownTime,
            isInCountDownPhase = snapshot.isInCountDownPhase,
            customTimerSavedState = snapshot.customTimerSavedState,
        )
        // If serialization fails the save ends here; the JSON is used only to confirm the write.
        val cacheJson = gson.toJsonOrNull(restore) ?: return
        // workoutCacheSaveCheck performs the write itself; a false result is only logged, and the
        // pause flag is still stored.
        if (!workoutCacheSaveCheck(restore, cacheJson)) {
            printDebugStackTrace(IllegalStateException("Workout cache not confirmed"))
        }
        // Stores 1 for STOP and 0 for RUN or HIDDEN.
        lazyAppStore.get().saveIntValue(
            KEY_PAUSE_WORKOUT_CLOCK,
            if (workoutTimerData.currentState == TimerState.STOP) 1 else 0
        )
    }

    /** Saves the workout once more and then stops saving (used before completing it). */
    internal fun cacheWorkoutAndStop() {
        // uiData is captured before launching, and the stop flag is raised only after this last
        // save, so the save is not skipped by its own flag.
        val snapshot = uiData
        viewModelScope.launch(Dispatchers.IO) {
            cacheWorkoutData(snapshot)
            isStopUpdateProgressAndCache.set(true)
        }
    }

    // The order is rest timer, cache and state, bottom sheets, then the floating view.
    internal fun clearCacheAndExit() {
        viewModelScope.launch(Dispatchers.IO) {
            closeRestTimer()
            clearWorkoutCacheAndReset()
            dashboardBottomSheetHub.resetState()
            floatWorkoutController.closeWorkoutView()
        }
    }

    // Keeps the cache so the next open restores this workout; the stop flags are left as they are.
    internal fun saveWorkoutAndExit() {
        viewModelScope.launch(Dispatchers.IO) {
            val snapshot = uiDataMutex.withLock { uiData }
            cacheWorkoutData(snapshot)
            floatWorkoutController.closeWorkoutView()
        }
    }

    // Same cleanup as clearCacheAndExit except the bottom sheets, run in the caller's coroutine.
    internal suspend fun onLogoutWrapper() {
        closeRestTimer()
        clearWorkoutCacheAndReset()
        floatWorkoutController.closeWorkoutView()
    }

    // Returns the session fields to their first-open values without clearing the workout cache;
    // isStopUpdateProgressAndCache and isCacheEnabled stay as they are until readArguments resets
    // them.
    internal suspend fun resetForNextSessionInternal() {
        closeRestTimer()
        dashboardBottomSheetHub.resetState()
        uiDataMutex.withLock { uiData = LogWorkoutUiModel() }
        // A null state removes the pages from LogWorkoutFragment.
        _logWorkoutUiState.update { null }
        workoutTimerData = resetWorkoutTimer()
        currentPageIndex = 0
        switchPageIndex = -1
        switchExerciseIndex = -1
        isExerciseTimerRunning = false
        isCheckOverlayEnabled = false
        _overlayUiState.update { null }
        _updatePagesState.update { emptySet() }
        _scrollToExerciseIndexState.update { null }
        _navigationState.update { LogWorkoutNavigationState.StandBy }
        lazyCompleteUseCase.get().reset()
        isActivating = false
    }
    //endregion

    //region pages
    fun getExercisesAtPage(pageIndex: Int): ArrayList<Exercise>? =
        uiData.workoutData?.exerciseList?.getOrNull(pageIndex)

    // Each entry of exerciseList is one pager page; 0 when no workout is loaded.
    fun getNumOfPages(): Int = uiData.workoutData?.exerciseList?.size ?: 0

    fun getFirstExerciseOfPage(pageIndex: Int): Exercise? = getExercisesAtPage(pageIndex)?.firstOrNull()

    // Renamed on the JVM because the getter of currentWorkout also compiles to getCurrentWorkout()
    // with the same signature.
    @JvmName("currentWorkoutOrNull")
    fun getCurrentWorkout(): Workout? = uiData.workoutData

    // The page index is saved with the next cache write; with overlay checks on, the available
    // overlays are fetched again for this page.
    fun onPageSelected(position: Int) {
        currentPageIndex = position
        checkIfCache()
        if (isCheckOverlayEnabled) {
            viewModelScope.launch { updateStateCheckAvailableOverlays() }
        }
    }

    fun moveToPage(pageIndex: Int) {
        viewModelScope.launch {
            _scrollToPageIndexState.emit(ScrollToPage(pageIndex = pageIndex, isSmooth = true))
        }
    }

    // The page scroll is emitted first, then the exercise target, which stays set until the page
    // consumes it.
    fun moveToExerciseAt(pageIndex: Int, exerciseIndex: Int) {
        viewModelScope.launch {
            _scrollToPageIndexState.emit(ScrollToPage(pageIndex = pageIndex, isSmooth = true))
            _scrollToExerciseIndexState.update {
                LogWorkoutScrollToExerciseState(pageIndex = pageIndex, exerciseIndex = exerciseIndex)
            }
        }
    }

    fun resetStateScrollToExerciseIndex() {
        _scrollToExerciseIndexState.update { null }
    }

    internal fun refreshAtPage(pageIndex: Int) {
        _updatePagesState.update { it + pageIndex }
    }

    fun resetStateUpdatePages(pageIndex: Int) {
        _updatePagesState.update { it - pageIndex }
    }

    fun resetProgressData() {
        _shouldUpdateProgress.postValue(null)
    }

    /** Publishes the share of exercises done, 0 to 100. */
    private fun updateProgress() {
        // Counts over every page flattened into one list, rounding down. Example: 7 done of 9
        // gives 700 / 9 = 77. With no exercises it posts 0, and nothing is posted while saving is
        // stopped.
        if (isStopUpdateProgressAndCache.get()) return
        val exercises = uiData.workoutData?.exerciseList?.flatten().orEmpty()
        if (exercises.isEmpty()) {
            _shouldUpdateProgress.postValue(0)
            return
        }
        val done = exercises.count { isExerciseDone(it) }
        _shouldUpdateProgress.postValue(done * 100 / exercises.size)
    }

    // A TIME exercise needs at least one set and all of them complete; a CARDIO exercise counts
    // once any completed time is recorded.
    private fun isExerciseDone(exercise: Exercise): Boolean = when (exercise.exerciseKind) {
        ExerciseType.MARK_AS_COMPLETE -> exercise.isMarkedAsComplete()
        ExerciseType.TIME -> !exercise.timeSets.isNullOrEmpty() && exercise.timeSets.all { it.isComplete() }
        ExerciseType.CARDIO -> exercise.cardioCompletedTime > 0L
        ExerciseType.STRENGTH -> exercise.isComplete()
    }
    //endregion

    //region exercise updates
    /**
     * Replaces the exercise at [pageIndex]/[exerciseIndex] with [updateExercise]'s result. Unless
     * [isWriteNote] / [isWriteVideo] are set, the exercise keeps its own note and video. Returns
     * the new exercise, or null when there is none at that place.
     */
    internal suspend fun updateExerciseAt(
        pageIndex: Int,
        exerciseIndex: Int,
        isWriteNote: Boolean = false,
        isWriteVideo: Boolean = false,
        updateExercise: (Exercise) -> Exercise,
    ): Exercise? = uiDataMutex.withLock {
        // Each missing level (workout, pages, page, exercise) returns null and leaves uiData
        // unchanged.
        val workout = uiData.workoutData ?: return@withLock null
        val pages = workout.exerciseList ?: return@withLock null
        val page = pages.getOrNull(pageIndex) ?: return@withLock null
        val old = page.getOrNull(exerciseIndex) ?: return@withLock null
        // updateExercise runs while the lock is held.
        var updated = updateExercise(old)
        // Note and history come back from the old exercise unless the caller means to write them.
        if (!isWriteNote) updated = updated.copy(userNote = old.userNote, notesHistory = old.notesHistory)
        if (!isWriteVideo) updated = updated.copy(videoInfo = old.videoInfo)
        // New outer and page lists are built so lists that older snapshots may still hold are not
        // changed; only the edited page gets a new inner list.
        val newPages = ArrayList(pages.mapIndexed { index, exercises ->
            if (index == pageIndex) {
                ArrayList(exercises.mapIndexed { i, exercise -> if (i == exerciseIndex) updated else exercise })
            } else exercises
        })
        uiData = uiData.copy(workoutData = workout.copy(exerciseList = newPages))
        updated
    }

    // Runs the edit on IO; when no exercise is at that place, nothing is redrawn or saved.
    // isUpdateProgress is false for edits such as intensity, weight unit and notes.
    private fun updateExerciseAndRefresh(
        pageIndex: Int,
        exerciseIndex: Int,
        isUpdateProgress: Boolean = true,
        isWriteNote: Boolean = false,
        updateExercise: (Exercise) -> Exercise,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            updateExerciseAt(pageIndex, exerciseIndex, isWriteNote, updateExercise = updateExercise) ?: return@launch
            refreshAtPage(pageIndex)
            if (isUpdateProgress) updateProgress()
            cacheWorkoutData(uiData)
        }
    }

    /** Typed set values are applied one at a time, in the order they were typed. */
    private val setValueDispatcher = Dispatchers.IO.limitedParallelism(1)

    /** Reps and weight typed into a strength set; the page is not redrawn. */
    fun updateSetValueSilently(pageIndex: Int, exerciseIndex: Int, setIndex: Int, reps: String?, weight: String?) {
        // Progress is recomputed, but this path neither marks the page for redraw nor writes the
        // cache.
        viewModelScope.launch(setValueDispatcher) {
            updateExerciseAt(pageIndex, exerciseIndex) { exercise ->
                val sets = exercise.strengthSets.orEmpty().toMutableList()
                // An out-of-range set index leaves the exercise as it was.
                val set = sets.getOrNull(setIndex) ?: return@updateExerciseAt exercise
                // Reps and weight are stored as the strings typed, null included.
                sets[setIndex] = set.copy(totalReps = reps, total_weights = weight)
                exercise.copy(strengthSets = sets)
            }
            updateProgress()
        }
    }

    fun onSetAdded(pageIndex: Int, exerciseIndex: Int) {
        // A null from the normalizer keeps the exercise unchanged; the same holds for set removal
        // below.
        updateExerciseAndRefresh(pageIndex, exerciseIndex) { lazyNormalizer.get().addNewSetTo(it) ?: it }
    }

    fun onSetItemRemoved(pageIndex: Int, exerciseIndex: Int, setIndex: Int) {
        updateExerciseAndRefresh(pageIndex, exerciseIndex) {
            lazyNormalizer.get().removeSetFromExercise(it, setIndex) ?: it
        }
    }

    fun toggleMarkComplete(pageIndex: Int, exerciseIndex: Int) {
        updateExerciseAndRefresh(pageIndex, exerciseIndex) { it.copyWithToggleMarkCompletedValue() }
    }

    fun onExerciseIntensityChanged(pageIndex: Int, exerciseIndex: Int, value: Float) {
        // toInt truncates, so 7.9 becomes 7.
        updateExerciseAndRefresh(pageIndex, exerciseIndex, isUpdateProgress = false) {
            it.copy(intensity = value.toInt())
        }
    }

    fun onExerciseWeightUnitUpdated(updatedUnitType: WeightUnit, pageIndex: Int, exerciseIndex: Int) {
        updateExerciseAndRefresh(pageIndex, exerciseIndex, isUpdateProgress = false) {
            // The unit is stored as the enum's toString value.
            it.copy(weightType = updatedUnitType.toString())
        }
    }

    /** Removes an exercise from its page, and the page when it is left empty. */
    fun removeExercise(exercise: Exercise, pageIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val model = uiDataMutex.withLock {
                val workout = uiData.workoutData ?: return@withLock null
                // Every page is copied, so remove and removeAt work on fresh lists.
                val pages = ArrayList(workout.exerciseList.orEmpty().map { ArrayList(it) })
                val page = pages.getOrNull(pageIndex) ?: return@withLock null
                // remove matches by equals and takes the first equal exercise; with none equal,
                // nothing changes.
                if (!page.remove(exercise)) return@withLock null
                // Removing the last exercise drops the page, shifting later page indices down by
                // one.
                if (page.isEmpty()) pages.removeAt(pageIndex)
                uiData = uiData.copy(workoutData = workout.copy(exerciseList = pages))
                uiData
            } ?: return@launch
            // The whole model is published because the page count may have changed.
            _logWorkoutUiState.update { model }
            updateProgress()
            cacheWorkoutData(model)
        }
    }

    fun checkIfCalculatorChangeWeightUnit(bundle: Bundle) {
        viewModelScope.launch(Dispatchers.IO) {
            CalculatorWeightUnitChangeJob(bundle, this@LogWorkoutViewModel).invoke()
            // Every page is marked for redraw once the job is done.
            uiData.workoutData?.exerciseList?.indices?.forEach { refreshAtPage(it) }
        }
    }

    fun handleExerciseEditResult() {
        viewModelScope.launch(Dispatchers.IO) {
            // The edit result comes through AppDataStore; it is cleared only after it is applied,
            // so a result whose place no longer exists stays stored.
            val json = lazyAppStore.get().getStringBy("edit_exercise_result_data").firstOrNull()
            val result = gson.fromJsonOrNull(json, EditExerciseFragmentResultData::class.java) ?: return@launch
            updateExerciseAt(result.pageIndex, result.exerciseIndex) { current ->
                lazyNormalizer.get().applyExerciseEditResult(current, result.exerciseData, getDefaultWeightUnit())
            } ?: return@launch
            lazyAppStore.get().clearStringByKey("edit_exercise_result_data")
            refreshAtPage(result.pageIndex)
            updateProgress()
            cacheWorkoutData(uiData)
        }
    }

    /** The note written in AddEditExerciseNoteFragment (an ExerciseUserNoteResultData as JSON). */
    fun onAddUserNoteResult(noteJson: String) {
        // Unreadable JSON is ignored. isWriteNote keeps the new note, whose timestamp is the old
        // note's or now in seconds (milliseconds / 1000).
        val result = gson.fromJsonOrNull(noteJson, ExerciseUserNoteResultData::class.java) ?: return
        updateExerciseAndRefresh(result.pageIndex, result.exerciseIndex, isUpdateProgress = false, isWriteNote = true) {
            it.copy(
                userNote = Note(
                    timestamp = it.userNote?.timestamp ?: (System.currentTimeMillis() / 1000),
                    note = result.userNote
                )
            )
        }
    }

    /**
     * The note the new exercise brings with it; the old exercise's note is kept only when both are
     * the same exercise.
     */
    internal fun getValidUserNoteFrom(newExercise: Exercise, oldExercise: Exercise): Note? {
        // A non-blank note on the new exercise wins; otherwise the old note is kept only when the
        // exerciseId matches. Null or blank notes never count.
        newExercise.userNote?.takeIf { !it.note.isNullOrBlank() }?.let { return it }
        return oldExercise.userNote?.takeIf {
            !it.note.isNullOrBlank() && oldExercise.exerciseId == newExercise.exerciseId
        }
    }

    internal fun loadNotesHistoryByExercise(exercise: Exercise, pageIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            runLoadNotesHistoryByExercise(exercise, pageIndex)
        }
    }
    //endregion

    //region add and switch exercises
    fun onAddExerciseRequested() {
        // Premium members are not limited; a lite member below 10 added exercises gets a limited
        // picker with the count, and at 10 or more a subscription prompt. Example: 9 added gives
        // AddExercise(isLimited = true, 9); 10 gives SubscriptionRecommendation.
        viewModelScope.launch {
            val added = uiData.workoutData.getAddedExercisesNumber()
            _navigationState.update {
                when {
                    DataManager.instance.currentUser.memberShip == MemberShip.PREMIUM ->
                        LogWorkoutNavigationState.AddExercise()

                    added < MAX_ADDED_EXERCISES_FOR_LITE -> LogWorkoutNavigationState.AddExercise(
                        isLimited = true,
                        totalAddedExercises = added
                    )

                    else -> LogWorkoutNavigationState.SubscriptionRecommendation(
                        appContext.getString(
                            R.string.message_dialog_limit_adding_exercises_for_lite_member,
                            MAX_ADDED_EXERCISES_FOR_LITE
                        )
                    )
                }
            }
        }
    }

    /** The exercises picked in the exercise library are added, each on a new page at the end. */
    fun onAddExercisesSuccess() {
        viewModelScope.launch(Dispatchers.IO) {
            val selected = readSelectedExercises()
            // A missing or empty selection changes nothing.
            if (selected.isEmpty()) return@launch
            // Read before the lock, this is the index of the first appended page, where the pager
            // scrolls.
            val firstNewPage = getNumOfPages()
            val model = uiDataMutex.withLock {
                val workout = uiData.workoutData ?: return@withLock null
                val pages = ArrayList(workout.exerciseList.orEmpty())
                selected.forEach { exercise ->
                    val prepared = lazyNormalizer.get().prepareAddedExerciseSets(exercise.copy(wasAdded = true))
                    pages.add(arrayListOf(prepared))
                }
                uiData = uiData.copy(workoutData = workout.copy(exerciseList = pages))
                uiData
            } ?: return@launch
            // The selection is cleared after it has been applied.
            lazyAppStore.get().clearStringByKey(DATA_SELECTED_EXERCISES_KEY)
            _logWorkoutUiState.update { model }
            _scrollToPageIndexState.emit(ScrollToPage(pageIndex = firstNewPage, isSmooth = true))
            updateProgress()
            cacheWorkoutData(model)
        }
    }

    private suspend fun readSelectedExercises(): List<Exercise> {
        val json = lazyAppStore.get().getStringBy(DATA_SELECTED_EXERCISES_KEY).firstOrNull()
        if (json.isNullOrBlank()) return emptyList()
        // A TypeToken carries List<Exercise> to Gson because the generic type is erased at
        // runtime; blank, missing or unreadable JSON gives an empty list.
        val type = TypeToken.getParameterized(List::class.java, Exercise::class.java).type
        return gson.fromJsonOrNull<List<Exercise>>(json, type).orEmpty()
    }

    // Must run before onExerciseSwitched, which reads these indices.
    fun cachePositionsBeforeSwitch(pageIndex: Int, exerciseIndex: Int) {
        switchPageIndex = pageIndex
        switchExerciseIndex = exerciseIndex
    }

    /** The exercise picked in the switch sheet replaces the one at the cached place. */
    fun onExerciseSwitched(selectedExercise: Exercise, isIgnoreSwitch: Boolean, isTransferNotes: Boolean) {
        // The cached indices are read before launching and stay set afterwards.
        val pageIndex = switchPageIndex
        val exerciseIndex = switchExerciseIndex
        if (pageIndex < 0 || exerciseIndex < 0) return
        viewModelScope.launch(Dispatchers.IO) {
            var hasNote = false
            // isWriteNote and isWriteVideo are true so the note and video chosen by
            // buildSwitchedExercise stand.
            val switched = updateExerciseAt(pageIndex, exerciseIndex, isWriteNote = true, isWriteVideo = true) { old ->
                val note = if (isTransferNotes) old.userNote else getValidUserNoteFrom(selectedExercise, old)
                hasNote = isTransferNotes || note != null
                lazyNormalizer.get().buildSwitchedExercise(
                    switchedExercise = selectedExercise,
                    currentExercise = old,
                    isIgnoreSwitch = isIgnoreSwitch,
                    validUserNote = note,
                    exerciseCode = old.code
                )
            } ?: return@launch
            // The count is stored in its own coroutine: the tracker keeps collecting its store.
            viewModelScope.launch(Dispatchers.IO) { runOnExerciseSwitched() }
            refreshAtPage(pageIndex)
            updateProgress()
            cacheWorkoutData(uiData)
            // With no note at all, the notes history of the new exercise is loaded for its page.
            if (!hasNote) loadNotesHistoryByExercise(switched, pageIndex)
        }
    }

    fun onExerciseSwapped(
        pageIndex: Int,
        exerciseIndex: Int,
        selectedExercise: Exercise,
        listOfLevelExercises: ImmutableList<Exercise>,
        isIgnoreSwitch: Boolean,
        isTransferNotes: Boolean,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // runOnExerciseSwapped makes the edit; afterwards the page is redrawn and saved
            // without a progress update.
            runOnExerciseSwapped(
                swappedExercise = selectedExercise,
                currentPageIndex = pageIndex,
                swappedExerciseIndex = exerciseIndex,
                isTransferNotes = isTransferNotes,
                isIgnoreSwitch = isIgnoreSwitch,
                listOfLevelExercises = listOfLevelExercises
            )
            refreshAtPage(pageIndex)
            cacheWorkoutData(uiData)
        }
    }

    /** The exercise picked in the exercise library (switch mode) replaces the cached one. */
    fun onSwitchExerciseResult(isIgnoreSwitch: Boolean, isTransferNotes: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first picked exercise is used; the selection is cleared before the switch,
            // which uses the positions from cachePositionsBeforeSwitch.
            val selected = readSelectedExercises().firstOrNull() ?: return@launch
            lazyAppStore.get().clearStringByKey(DATA_SELECTED_EXERCISES_KEY)
            onExerciseSwitched(selected, isIgnoreSwitch, isTransferNotes)
        }
    }

    fun retrieveNumberOfExerciseSwitching() {
        viewModelScope.launch(Dispatchers.IO) {
            // With no user, an empty email is passed to the tracker.
            val email = DataManager.instance.currentUser?.userEmail.orEmpty()
            _exerciseSwitchingNumber = switchExerciseLimiter.get(email)
        }
    }

    fun onSubscribeRequested() {
        _navigationState.update { LogWorkoutNavigationState.Subscription }
    }

    fun resetStateNavigation() {
        _navigationState.update { LogWorkoutNavigationState.StandBy }
    }
    //endregion

    //region rest timer
    /** Starts the rest period of an exercise after a set, when the user keeps the rest timer on. */
    fun checkIfStartRestTimer(pageIndex: Int, exerciseIndex: Int) {
        // The preference must equal 1; restTime is a string of seconds, and a missing, unreadable,
        // zero or negative value starts nothing.
        val isRestTimerOn = DataManager.instance.currentUser?.preferences?.workoutRestTimer == 1
        if (!isRestTimerOn) return
        val restSeconds = getExercisesAtPage(pageIndex)?.getOrNull(exerciseIndex)
            ?.restTime?.toLongOrNull() ?: return
        if (restSeconds <= 0L) return
        startRestTimer(restSeconds)
    }

    private fun startRestTimer(restSeconds: Long) {
        // The listener is set after the service starts; ticks report milliseconds, shown as whole
        // seconds, e.g. 45 900 ms becomes 45.
        restTimerHelper.startTimerService(WorkoutTimerData.createRestTimerData(restSeconds))
        restTimerHelper.setOnTimerListener(
            onTimerTick = { millis ->
                _restTimerUiState.update {
                    RestTimerUiState.StartRestTimer((millis / 1000).toInt(), RestTimerStatus.IS_RUNNING)
                }
            },
            onTimerFinish = { closeRestTimer() }
        )
        _restTimerUiState.update {
            RestTimerUiState.StartRestTimer(restSeconds.toInt(), RestTimerStatus.IS_RUNNING)
        }
        // The end time is stored as wall-clock milliseconds so restoreRestTimer can work out what
        // is left, and any paused value is dropped.
        viewModelScope.launch(Dispatchers.IO) {
            lazyAppStore.get().saveLongValueByKey(
                KEY_SAVE_REST_TIMER,
                System.currentTimeMillis() + restSeconds * 1000L
            )
            lazyAppStore.get().clearIntValueBy(KEY_PAUSE_REST_TIMER)
        }
    }

    /** Play resumes a paused rest timer; while it runs, the same button pauses it. */
    fun onPlayRestTimerClick() {
        // Resuming starts a new service run from the remaining seconds; a paused timer at 0 does
        // nothing.
        val state = _restTimerUiState.value as? RestTimerUiState.StartRestTimer ?: return
        if (state.status == RestTimerStatus.IS_RUNNING) {
            pauseRestTimer()
        } else if (state.remainTimeInSecond > 0) {
            startRestTimer(state.remainTimeInSecond.toLong())
        }
    }

    fun pauseRestTimer() {
        // The remaining seconds are saved and the end time dropped, so a restore shows the rest as
        // paused rather than running.
        val state = _restTimerUiState.value as? RestTimerUiState.StartRestTimer ?: return
        restTimerHelper.pauseTimer()
        _restTimerUiState.update { state.copy(status = RestTimerStatus.IS_NOT_RUNNING) }
        viewModelScope.launch(Dispatchers.IO) {
            lazyAppStore.get().saveIntValue(KEY_PAUSE_REST_TIMER, state.remainTimeInSecond)
            lazyAppStore.get().clearLongByKey(KEY_SAVE_REST_TIMER)
        }
    }

    // The service is stopped only while a rest is shown; the stored keys are always cleared.
    fun closeRestTimer() {
        if (_restTimerUiState.value is RestTimerUiState.StartRestTimer) {
            restTimerHelper.stopTimerService()
        }
        _restTimerUiState.update { RestTimerUiState.CloseRestTimer }
        viewModelScope.launch(Dispatchers.IO) {
            lazyAppStore.get().clearLongByKey(KEY_SAVE_REST_TIMER)
            lazyAppStore.get().clearIntValueBy(KEY_PAUSE_REST_TIMER)
        }
    }

    /** A rest period that was running (or paused) when the log was closed is shown again. */
    private suspend fun restoreRestTimer() {
        // Whole seconds left are end time minus now. Example: an end 95 000 ms away restarts at 95
        // s; less than 1 s left, an expired end or no end falls through to the paused value, and
        // with neither the state is left alone.
        val endsAt = lazyAppStore.get().getLongValueBy(KEY_SAVE_REST_TIMER).firstOrNull() ?: 0L
        val remaining = (endsAt - System.currentTimeMillis()) / 1000L
        if (remaining > 0L) {
            startRestTimer(remaining)
            return
        }
        val paused = lazyAppStore.get().getIntValueBy(KEY_PAUSE_REST_TIMER).firstOrNull() ?: 0
        if (paused > 0) {
            _restTimerUiState.update { RestTimerUiState.StartRestTimer(paused, RestTimerStatus.IS_NOT_RUNNING) }
        }
    }

    /** Turns the rest timer off for all workouts (update_preferences). */
    fun disableRestTimer() {
        // The server result is handled by DisableRestTimerCollector.
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(updatePreferencesUseCase(workoutRestTimer = 0))
                .collect(DisableRestTimerCollector(this@LogWorkoutViewModel))
        }
    }

    fun resetUpdatePreferencesState() {
        _updatePreferencesState.update { UpdatePreferencesUiState.StandBy }
    }
    //endregion

    //region timer sheets
    fun isTimerBottomSheetVisible(): Boolean = when (dashboardBottomSheetHub.state.value) {
        is DashboardBottomSheetState.TimerBottomSheet,
        is DashboardBottomSheetState.CardioBottomSheet -> true
        else -> false
    }

    // The sheet opens with the list the use case holds now; if it is empty, a fetch starts after
    // the sheet state is set.
    fun loadAndShowSelectSetTypeBottomSheet(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        exerciseType: ExerciseType,
    ) {
        val useCase = lazyGetSetTypeListUseCase.get()
        dashboardBottomSheetHub.updateState {
            DashboardBottomSheetState.SelectSetType(
                setTypeListState = useCase.uiState.value,
                pageIndex = pageIndex,
                exerciseIndex = exerciseIndex,
                setIndex = setIndex,
                exerciseType = exerciseType,
            )
        }
        if (useCase.uiState.value.items.isEmpty()) useCase.invoke()
    }

    /** Opens the countdown sheet of a timed set; a fresh start begins with the ready countdown (READY_TIME seconds). */
    fun showTimerBottomSheet(
        exerciseName: String,
        exerciseTime: Int,
        setNo: String,
        totalSets: Int,
        isUserClicked: Boolean,
        remainingTime: Int,
        restTime: Long,
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
    ) {
        // Any rest timer closes first. Resume needs no tap and remainingTime strictly between 0
        // and exerciseTime. Example: exerciseTime 60, remainingTime 25, no tap runs the main timer
        // from 25, playing unless the cached pause flag is set; a tap, 60 or 0 starts from
        // READY_TIME.
        closeRestTimer()
        val isResume = !isUserClicked && remainingTime in 1 until exerciseTime
        dashboardBottomSheetHub.updateState {
            DashboardBottomSheetState.TimerBottomSheet(
                TimerBottomSheetConfig(
                    exerciseName = exerciseName,
                    exerciseTime = exerciseTime,
                    pageIndex = pageIndex,
                    exerciseIndex = exerciseIndex,
                    setIndex = setIndex,
                    setNo = setNo,
                    totalSets = totalSets,
                    isRunMainTimer = isResume,
                    remainingTime = if (isResume) remainingTime else TimeExerciseTimerViewModel.READY_TIME,
                    isPlayed = !(isResume && uiData.isExerciseTimerPaused),
                    restTime = restTime,
                )
            )
        }
    }

    fun showCardioBottomSheet(
        exerciseId: Int?,
        exerciseName: String,
        cardioDetails: List<com.dranelia.method.model.CardioPhase>,
        pageIndex: Int,
        exerciseIndex: Int,
        startPhaseIndex: Int,
    ) {
        // Any rest timer closes first; the sheet starts playing at startPhaseIndex.
        closeRestTimer()
        dashboardBottomSheetHub.updateState {
            DashboardBottomSheetState.CardioBottomSheet(
                CardioBottomSheetConfig(
                    exerciseId = exerciseId,
                    exerciseTitle = exerciseName,
                    phases = cardioDetails,
                    startPhaseIndex = startPhaseIndex,
                    isPlayed = true,
                    pageIndex = pageIndex,
                    exerciseIndex = exerciseIndex,
                )
            )
        }
    }

    /** Clears the time done in every phase of a cardio exercise. */
    fun resetCardioExercise(pageIndex: Int, exerciseIndex: Int) {
        // Every phase's completed time goes back to 0 and the recorded sets and total are removed;
        // progress is recomputed.
        updateExerciseAndRefresh(pageIndex, exerciseIndex) { exercise ->
            exercise.copy(
                cardioDetails = exercise.cardioDetails?.map { it.copy(completedTime = 0L, isInProgress = false) },
                cardioExerciseSets = null,
                cardioTotalPhaseCompletedTime = null
            )
        }
    }

    fun showSelectTimerBottomSheet() {
        dashboardBottomSheetHub.updateState { DashboardBottomSheetState.CustomTimer.SelectTimer }
    }

    override fun onSetTypeItemSelected(
        selectedSetType: SetTypeItemData,
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        exerciseType: ExerciseType,
    ) {
        // The sheet is closed first; the normalizer applies the set-type code, and a null keeps
        // the exercise.
        dashboardBottomSheetHub.resetState()
        updateExerciseAndRefresh(pageIndex, exerciseIndex) {
            lazyNormalizer.get().applySetTypeToExercise(it, setIndex, selectedSetType.code, exerciseType) ?: it
        }
    }

    override fun reloadSetTypeList() {
        lazyGetSetTypeListUseCase.get().invoke(isRefreshing = true)
    }

    override fun handleTimerCountDownStarted(pageIndex: Int, exerciseIndex: Int, setIndex: Int) {
        isExerciseTimerRunning = true
        // Marks the set in progress without recounting progress.
        updateExerciseAndRefresh(pageIndex, exerciseIndex, isUpdateProgress = false) { exercise ->
            val sets = exercise.timeSets.orEmpty().toMutableList()
            val set = sets.getOrNull(setIndex) ?: return@updateExerciseAndRefresh exercise
            sets[setIndex] = set.copy(isInProgress = true)
            exercise.copy(timeSets = sets)
        }
    }

    override fun handleTimerTick(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        exerciseTime: Int,
        remainingTime: Int,
        isInCountDownPeriod: Boolean,
    ) {
        isExerciseTimerRunning = true
        // Each tick stores the remaining time and phase in uiData for the next cache write; after
        // the ready countdown the set's completedTime is written as seconds done. Example:
        // exerciseTime 60, remaining 42 gives "18". No redraw or save happens per tick.
        viewModelScope.launch(Dispatchers.IO) {
            uiDataMutex.withLock {
                uiData = uiData.copy(
                    isExerciseTimerPaused = false,
                    elapsedCountDownTime = remainingTime,
                    isInCountDownPhase = isInCountDownPeriod
                )
            }
            if (isInCountDownPeriod) return@launch
            // The time done so far is kept on the set, so a restored log resumes the countdown.
            updateExerciseAt(pageIndex, exerciseIndex) { exercise ->
                val sets = exercise.timeSets.orEmpty().toMutableList()
                val set = sets.getOrNull(setIndex) ?: return@updateExerciseAt exercise
                sets[setIndex] = set.copy(completedTime = (exerciseTime - remainingTime).coerceAtLeast(0).toString())
                exercise.copy(timeSets = sets)
            }
        }
    }

    override suspend fun handleTimerPaused(pageIndex: Int, exerciseIndex: Int, isInCountDownPeriod: Boolean) {
        isExerciseTimerRunning = false
        // The pause is written to the cache at once.
        uiDataMutex.withLock { uiData = uiData.copy(isExerciseTimerPaused = true) }
        cacheWorkoutData(uiData)
    }

    override suspend fun handleTimerPauseRemoved(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        isInCountDownPeriod: Boolean,
    ) {
        isExerciseTimerRunning = true
        // Clears the pause in memory without saving.
        uiDataMutex.withLock { uiData = uiData.copy(isExerciseTimerPaused = false) }
    }

    override fun handleTimerClosed(pageIndex: Int, exerciseIndex: Int, setIndex: Int, isInCountDownPeriod: Boolean) {
        isExerciseTimerRunning = false
        // The sheet is reset and the set's in-progress mark cleared.
        dashboardBottomSheetHub.resetState()
        updateExerciseAndRefresh(pageIndex, exerciseIndex, isUpdateProgress = false) { exercise ->
            val sets = exercise.timeSets.orEmpty().toMutableList()
            val set = sets.getOrNull(setIndex) ?: return@updateExerciseAndRefresh exercise
            sets[setIndex] = set.copy(isInProgress = false)
            exercise.copy(timeSets = sets)
        }
    }

    override suspend fun handleTimerExerciseFinished(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        exerciseTime: Int,
        remainingTime: Int,
    ) {
        isExerciseTimerRunning = false
        // The normalizer applies the finish over all pages inside the lock, and the timer-sheet
        // fields are reset with it; with no workout, nothing else runs.
        val result = uiDataMutex.withLock {
            val workout = uiData.workoutData ?: return@withLock null
            val finished = lazyNormalizer.get().applyTimerExerciseFinished(
                workout.exerciseList, pageIndex, exerciseIndex, setIndex, exerciseTime, remainingTime
            )
            uiData = uiData.copy(
                workoutData = workout.copy(exerciseList = finished.pages),
                isExerciseTimerPaused = false,
                elapsedCountDownTime = 0,
                isInCountDownPhase = false
            )
            finished
        } ?: return
        dashboardBottomSheetHub.resetState()
        refreshAtPage(pageIndex)
        if (result.shouldUpdateProgress) updateProgress()
        cacheWorkoutData(uiData)
    }

    override fun handleCardioTimerTick(event: DashboardBottomSheetEvent.OnCardioTimerTick) {
        isExerciseTimerRunning = true
        val config = event.updatedConfig
        viewModelScope.launch(Dispatchers.IO) {
            // Copies the sheet's phases into the exercise on each tick without redrawing or
            // saving.
            updateExerciseAt(config.pageIndex, config.exerciseIndex) { it.copy(cardioDetails = config.phases) }
        }
    }

    override suspend fun handleCardioTimerPaused() {
        isExerciseTimerRunning = false
        cacheWorkoutData(uiData)
    }

    override suspend fun handleCardioExerciseFinished(event: DashboardBottomSheetEvent.OnCardioExerciseFinished) {
        isExerciseTimerRunning = false
        var shouldUpdateProgress = false
        // shouldUpdateProgress is set inside the lambda; when no exercise is at that place it
        // stays false, yet the sheet is still reset, the page marked and the cache written.
        updateExerciseAt(event.pageIndex, event.exerciseIndex) { exercise ->
            val result = lazyNormalizer.get().applyCardioExerciseFinished(exercise, event.isComplete)
            shouldUpdateProgress = result.shouldUpdateProgress
            result.updatedExercise ?: exercise
        }
        dashboardBottomSheetHub.resetState()
        refreshAtPage(event.pageIndex)
        if (shouldUpdateProgress) updateProgress()
        cacheWorkoutData(uiData)
    }

    override fun onCustomTimerVisible() = Unit

    override fun onCustomTimerDismissed() {
        // Clears the saved custom timer from uiData and the cache.
        updateCustomTimerSavedState(null)
    }

    override fun handleSetupCustomIntervalUpdated(event: DashboardBottomSheetEvent.OnSetupCustomIntervalUpdated) {
        // Each setup and run event below is turned into a CustomTimerSavedState and saved the same
        // way.
        updateCustomTimerSavedState(event.config.toSavedState())
    }

    override fun handleRunCustomIntervalUpdated(event: DashboardBottomSheetEvent.OnRunCustomIntervalUpdated) {
        updateCustomTimerSavedState(event.updatedData.toSavedData(event.config))
    }

    override fun handleSetupCountdownUpdated(event: DashboardBottomSheetEvent.OnSetupCountdownUpdated) {
        updateCustomTimerSavedState(event.config.toSavedState())
    }

    override fun handleRunCountdownUpdated(event: DashboardBottomSheetEvent.OnRunCountdownUpdated) {
        updateCustomTimerSavedState(event.updatedData.toSavedCountdownData(event.config))
    }

    override fun handleSetupEmomUpdated(event: DashboardBottomSheetEvent.OnSetupEmomUpdated) {
        updateCustomTimerSavedState(event.config.toSavedState())
    }

    override fun handleRunEmomUpdated(event: DashboardBottomSheetEvent.OnRunEmomUpdated) {
        updateCustomTimerSavedState(event.updatedData.toSavedEmomData(event.config))
    }

    private fun updateCustomTimerSavedState(
        savedState: com.dranelia.method.model.CustomTimerSavedState?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Replaced under the lock, then written to the cache.
            uiDataMutex.withLock { uiData = uiData.copy(customTimerSavedState = savedState) }
            cacheWorkoutData(uiData)
        }
    }
    //endregion

    //region floating view and overlays
    fun emitEventDragDown() {
        val viewState = floatWorkoutController.state.value.workoutViewState
        // Only an expanded or opened view is minimized; other states are left as they are.
        if (viewState == FloatWorkoutState.EXPANDED || viewState == FloatWorkoutState.OPENED) {
            floatWorkoutController.setMinimizedState()
        }
    }

    fun emitEventDragUp() {
        // Only a minimized view is expanded.
        if (floatWorkoutController.state.value.workoutViewState == FloatWorkoutState.MINIMIZED) {
            floatWorkoutController.setExpandedState(true)
        }
    }

    /** Asks the dashboard to show "save or delete the workout in progress". */
    fun onCloseScreenDialogEventTriggered() {
        viewModelScope.launch {
            lazyDashboardEventForwarder.get()
                .sendEvent(DashboardForWardEvent.ShowCloseScreenDialog(isPerformWorkout = true))
        }
    }

    internal suspend fun updateStateCheckAvailableOverlays() {
        val overlays = lazyOverlayManager.get().getAvailableOverlays()
        // Tagged with the page that is current when the overlays arrive.
        _overlayCheckerState.update {
            LogWorkoutOverlayCheckerData(availableOverlays = overlays, pageIndex = currentPageIndex)
        }
    }

    fun onGetOverlayViewLocation(overlayType: com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutOverlayType?, location: android.graphics.Rect?) {
        viewModelScope.launch { runOnGetOverlayViewLocation(overlayType, location) }
    }

    /** After an overlay tip is dismissed, the next tip not yet shown is looked for. */
    fun checkUndisplayedOverlays() {
        _overlayUiState.update { null }
        viewModelScope.launch { updateStateCheckAvailableOverlays() }
    }
    //endregion

    //region complete
    fun submitCompleteWorkout() {
        // The whole submit flow, with its callbacks, runs in submitCompleteWorkoutCall on IO.
        viewModelScope.launch(Dispatchers.IO) { submitCompleteWorkoutCall() }
    }

    /** The last page's button: completes the workout, or shows which exercise is not done yet. */
    fun submitCompleteWorkoutIfAllExercisesAreDone() {
        viewModelScope.launch(Dispatchers.IO) { submitIfAllExercisesDone() }
    }

    fun resetIncompleteWorkoutDialogState() {
        lazyCompleteUseCase.get().resetIncompleteWorkoutDialogState()
    }

    // On success the view closes and then all session state is reset; on failure only the event is
    // cleared.
    fun resetCompleteWorkoutEvent(isSuccess: Boolean) {
        lazyCompleteUseCase.get().resetCompleteWorkoutEvent()
        if (isSuccess) {
            viewModelScope.launch(Dispatchers.IO) {
                floatWorkoutController.closeWorkoutView()
                resetForNextSessionInternal()
            }
        }
    }
    //endregion

    private fun getDefaultWeightUnit(): WeightUnit =
        WeightUnit.from(DataManager.instance.currentUser?.preferences?.workoutWeightUnit)

    companion object {
        /** Exercises a lite member may add to a workout. */
        private const val MAX_ADDED_EXERCISES_FOR_LITE = 10
        // AppDataStore key holding the picked exercises as a JSON list of Exercise; read by
        // readSelectedExercises and cleared after use.
        private const val DATA_SELECTED_EXERCISES_KEY = "DATA_SELECTED_EXERCISES"
    }
}
