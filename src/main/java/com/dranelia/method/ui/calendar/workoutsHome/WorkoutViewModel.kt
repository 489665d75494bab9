/*
 * ViewModel for the workouts home screen that exposes read-only StateFlows for screen data, the
 * current program, user programs, recommended programs, preload data, dialogs, an event countdown
 * ribbon and user actions. Some dependencies arrive as dagger Lazy wrappers; some are resolved at
 * construction, and the rest are resolved only when a method first calls get(). The init block
 * starts a warm-up on the IO dispatcher, fires the initial loads with a false argument, starts the
 * collectors, and then starts a background workout library load.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import arrow.atomic.AtomicBoolean
import com.dranelia.method.base.androidComponent.AppToastUseCase
import com.dranelia.method.data.repository.dashboard.HomeRepository
import com.dranelia.method.data.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.common.DashboardStateNavigator
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.domain.usecase.program.UserProgramUseCase
import com.dranelia.method.domain.usecase.quizonboarding.GetRecommendedProgramsUseCase
import com.dranelia.method.domain.workout.workoutLibrary.GetWorkoutLibraryUseCase
import com.dranelia.method.domain.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.event.AppEvent
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.EventRibbonData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.RecommendedProgramUiModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.UserProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutScreenData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsDialogState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsPreloadData
import com.dranelia.method.ui.calendar.workoutsHome.usecases.FetchPreloadDataUseCase
import com.dranelia.method.ui.calendar.workoutsHome.usecases.GetCurrentProgramUseCase
import com.dranelia.method.ui.calendar.workoutsHome.usecases.HandleEventsWorkoutsScreenUseCase
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Hilt builds this ViewModel; the application context, saved state handle and internet checker are
 * handed to BaseAppViewModel rather than stored here.
 */
@HiltViewModel
class WorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val appEvent: AppEvent,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val homeRepository: HomeRepository,
    lazyFetchPreloadDataUseCase: Lazy<FetchPreloadDataUseCase>,
    private val userActivityRepository: ActivityUserLogRepository,
    private val handleEventUseCase: HandleEventsWorkoutsScreenUseCase,
    private val lazyGeneralRepository: Lazy<GeneralRepository>,
    private val lazyAppAppToastUseCase: Lazy<AppToastUseCase>,
    private val lazyGetWorkoutLibraryUseCase: Lazy<GetWorkoutLibraryUseCase>,
    private val lazyGetCurrentProgramUseCase: Lazy<GetCurrentProgramUseCase>,
    private val lazyProgramRemoteUseCase: Lazy<ProgramRemoteUseCase>,
    private val lazyUserProgramUseCase: Lazy<UserProgramUseCase>,
    lazyWorkoutRemoteUseCase: Lazy<WorkoutRemoteUseCase>,
    lazyGetRecommendedProgramsUseCase: Lazy<GetRecommendedProgramsUseCase>,
    lazyProgramTagChecker: Lazy<ProgramTagChecker>,
    lazyDraneliaEventTimer: Lazy<DraneliaEventTimer>,
    lazyDashboardStateNavigator: Lazy<DashboardStateNavigator>
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    private val delayClickEffect = 80L

    /**
     * Calling get() in a property initializer resolves these Lazy dependencies when the ViewModel
     * is constructed, unlike the lazy* properties kept as Lazy, which are resolved only when used.
     */
    private val workoutRemoteUseCase: WorkoutRemoteUseCase = lazyWorkoutRemoteUseCase.get()
    private val getRecommendedProgramsUseCase: GetRecommendedProgramsUseCase = lazyGetRecommendedProgramsUseCase.get()
    private val draneliaEventTimer: DraneliaEventTimer = lazyDraneliaEventTimer.get()
    private val programTagChecker: ProgramTagChecker = lazyProgramTagChecker.get()
    private val dashboardStateNavigator: DashboardStateNavigator = lazyDashboardStateNavigator.get()

    /**
     * Also resolved eagerly at construction, so the preload use case exists before init runs.
     */
    private val preloadDataUseCase: FetchPreloadDataUseCase = lazyFetchPreloadDataUseCase.get()

    /**
     * Stays null until something assigns it, so readers must handle the null case.
     */
    private var cacheRemoteConfigData: RemoteConfigData? = null

    /**
     * Starts false; being atomic, it can be read and flipped from coroutines on different threads
     * without a lost update.
     */
    private val allowedUpdateWhenUserStateChanged = AtomicBoolean(false)

    /**
     * Each load keeps its own Job handle, which is null until that load is launched.
     */
    private var getUserProgramsJob: Job? = null
    private var getRecommendedProgramsJob: Job? = null
    private var getCurrentProgramJob: Job? = null
    private var preloadProgramAndWorkoutDataJob: Job? = null
    private var getDashboardDataJob: Job? = null
    private var checkCommonConfigDataJob: Job? = null
    private var refreshingJob: Job? = null

    /**
     * The mutable flow stays private and asStateFlow hands out a read-only view, so only this
     * class can change the refreshing flag.
     */
    private val _refreshingState = MutableStateFlow(false)
    val refreshingState = _refreshingState.asStateFlow()

    private val _workoutScreenData = MutableStateFlow(WorkoutScreenData())
    /**
     * Here the private flow is exposed by widening its type to StateFlow instead of wrapping it
     * with asStateFlow.
     */
    val workoutScreenData: StateFlow<WorkoutScreenData> = _workoutScreenData

    private val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    val currentProgramUiData = _currentProgramUiData.asStateFlow()

    private val _userProgramDataState = MutableStateFlow(UserProgramUiData())
    val userProgramDataState = _userProgramDataState.asStateFlow()

    private val _recommendedProgramsUiState = MutableStateFlow(RecommendedProgramUiModel())
    val recommendedProgramsUiState = _recommendedProgramsUiState.asStateFlow()

    private val _preloadUiState = MutableStateFlow(WorkoutsPreloadData())
    val preloadUiState = _preloadUiState.asStateFlow()

    /**
     * The dialog flow starts in StandBy, so collectors see that state until another state is
     * emitted.
     */
    private val _dialogState: MutableStateFlow<WorkoutsDialogState> =
        MutableStateFlow(WorkoutsDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()


    private val _eventCountDownState: MutableStateFlow<EventRibbonData> =
        MutableStateFlow(EventRibbonData())
    val eventCountDownState = _eventCountDownState.asStateFlow()

    private val _workoutsActionState: MutableStateFlow<WorkoutsActionState> =
        MutableStateFlow(WorkoutsActionState())
    val workoutsActionState: StateFlow<WorkoutsActionState> = _workoutsActionState

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the flow and use-case properties or the calls here would find them uninitialized.
     */
    init {

        // Launched in viewModelScope on Dispatchers.IO, so construction does not wait for the
        // warm-up, and the warm-up is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            warmUp(appContext)
        }

        // calling API
        loadCurrentProgramWithCache(false)
        preloadHomeData(false)
        loadRecommendedProgramsWithCache(false)
        checkIfShowGoProButton()

        // listen to events
        collectConfigDataState()

        listenToEvents()
        collectUserProfileState()

        // loading workout library in bg
        loadWorkoutLibraryDataInBg()
    }


    /**
     * Resolves the library use case and calls it with two false arguments, passes the flow through
     * apiHandler.handleRequest with false, then collects it with an empty body so the flow runs to
     * completion while any exception it throws is dropped by the empty catch.
     */
    private fun loadWorkoutLibraryDataInBg() {
        viewModelScope.launch(Dispatchers.IO) {
            // Calling get() inside the coroutine means the use case is first resolved on the IO
            // dispatcher, not during construction.
            val libraryFlow = lazyGetWorkoutLibraryUseCase.get()(false, false)
            apiHandler.handleRequest(libraryFlow, false)
                // background load, failures are swallowed
                .catch { }
                .collect { }
        }
    }

}
