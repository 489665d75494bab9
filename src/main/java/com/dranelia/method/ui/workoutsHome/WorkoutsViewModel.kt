package com.dranelia.method.ui.workoutsHome

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.data.remote.repository.dashboard.HomeRepository
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.domain.usecase.program.UpdateCurrentProgramUseCase
import com.dranelia.method.domain.usecase.program.UserProgramUseCase
import com.dranelia.method.domain.usecase.quizonboarding.GetRecommendedProgramsUseCase
import com.dranelia.method.domain.usecase.user.UserActivityLogger
import com.dranelia.method.domain.usecase.workout.workoutLibrary.GetWorkoutLibraryUseCase
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.event.AppEvent
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutNavData
import com.dranelia.method.ui.splash.FirebaseRemoteManager
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.EventRibbonData
import com.dranelia.method.ui.workoutsHome.uiModel.RecommendedProgramUiModel
import com.dranelia.method.ui.workoutsHome.uiModel.UserProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutScreenData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsDialogState
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsPreloadData
import com.dranelia.method.ui.workoutsHome.usecases.CheckActiveWorkoutCacheUseCase
import com.dranelia.method.ui.workoutsHome.usecases.FetchPreloadDataUseCase
import com.dranelia.method.ui.workoutsHome.usecases.GetCurrentProgramUseCase
import com.dranelia.method.ui.workoutsHome.usecases.HandleEventsWorkoutsScreenUseCase
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the state of the workouts home screen. Most dependencies are dagger Lazy, so each is built
 * on its first get() rather than when the view model is constructed.
 */
class WorkoutsViewModel @Inject constructor(
    @ApplicationContext
    appContext: Context,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle,

    internetChecker: InternetChecker,
    private val apiHandler: ApiHandlerUseCaseV2,
    internal val appEvent: AppEvent,

    private val appLaunchUseCase: AppLaunchUseCase,
    private val homeRepository: HomeRepository,
    private val lazyFetchPreloadDataUseCase: Lazy<FetchPreloadDataUseCase>,
    private val userActivityRepository: ActivityUserLogRepository,
    private val userActivityLogger: UserActivityLogger,
    private val handleEventUseCase: HandleEventsWorkoutsScreenUseCase,
    internal val lazyGeneralRepository: Lazy<GeneralRepository>,
    internal val lazyToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyGetWorkoutLibraryUseCase: Lazy<GetWorkoutLibraryUseCase>,

    private val lazyGetCurrentProgramUseCase: Lazy<GetCurrentProgramUseCase>,
    private val lazyProgramRemoteUseCase: Lazy<ProgramRemoteUseCase>,
    internal val lazyUpdateCurrentProgramUseCase: Lazy<UpdateCurrentProgramUseCase>,
    private val lazyUserProgramUseCase: Lazy<UserProgramUseCase>,
    private val lazyWorkoutRemoteUseCase: Lazy<WorkoutRemoteUseCase>,
    private val lazyGetRecommendedProgramsUseCase: Lazy<GetRecommendedProgramsUseCase>,
    private val lazyRemoteProgramDataSource: Lazy<RemoteProgramDataSource>,

    private val lazyDashboardNavigator: Lazy<DashboardNavigator>,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>,
    private val lazyCheckActiveWorkoutCacheUseCase: Lazy<CheckActiveWorkoutCacheUseCase>,

    internal val lazyProgramTagChecker: Lazy<ProgramTagChecker>,
    private val lazyDraneliaEventTimer: Lazy<DraneliaEventTimer>,
    internal val lazyDataStore: Lazy<AppDataStore>,
    internal val userProfileRepository: UserProfileRepository,
    private val firebaseRemoteManager: FirebaseRemoteManager,
    @Named("Gson")
    internal val lazyGson: Lazy<Gson>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    // Starts false, so no refresh indicator shows until a refresh is started.
    private val _refreshingState = MutableStateFlow(false)
    val refreshingState = _refreshingState.asStateFlow()

    internal val _workoutScreenData = MutableStateFlow(WorkoutScreenData())
    val workoutScreenData: StateFlow<WorkoutScreenData> = _workoutScreenData

    internal val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    val currentProgramUiData = _currentProgramUiData.asStateFlow()

    internal val _userProgramDataState = MutableStateFlow(UserProgramUiData())
    val userProgramDataState = _userProgramDataState.asStateFlow()

    internal val _recommendedProgramsUiState = MutableStateFlow(RecommendedProgramUiModel())
    val recommendedProgramsUiState = _recommendedProgramsUiState.asStateFlow()

    internal val _preloadUiState = MutableStateFlow(WorkoutsPreloadData())
    val preloadUiState = _preloadUiState.asStateFlow()

    // StandBy is the resting value, meaning no workouts dialog is requested.
    private val _dialogState = MutableStateFlow<WorkoutsDialogState>(WorkoutsDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    // Starts as an empty persistent list, so no event ribbon is shown until a list is published.
    internal val _eventCountDownState = MutableStateFlow<ImmutableList<EventRibbonData>>(persistentListOf())
    val eventCountDownState = _eventCountDownState.asStateFlow()

    internal val _workoutsActionState = MutableStateFlow(WorkoutsActionState())
    val workoutsActionState: StateFlow<WorkoutsActionState> = _workoutsActionState

    // Stays null until remote config data has been cached here.
    internal var cacheRemoteConfigData: RemoteConfigData? = null
    // Starts false and is kept as plain view-model state across calls.
    internal var isReloadedCurrentRollingProgram = false

    // One handle per background task, null while no task of that kind has been started.
    private var getUserProgramsJob: Job? = null
    private var checkCommonConfigDataJob: Job? = null
    private var getCurrentProgramJob: Job? = null
    private var getDashboardDataJob: Job? = null
    private var preloadProgramAndWorkoutDataJob: Job? = null
    private var getRecommendedProgramsJob: Job? = null
    private var refreshingJob: Job? = null
    private var scheduleRibbonJob: Job? = null


    // All loading and listeners start at construction, before any screen subscribes. Each state
    // flow below therefore needs a usable default value until its first result arrives.
    init {
        getCurrentProgram(false)
        preloadHomeData(false)
        getRecommendedPrograms(false)
        collectConfigDataState()
        checkIfShowGoProButton()
        checkPurchaseState()
        listenToFloatWorkoutView()
        listenToRegisterChallenge()
        listenToEvents()
        collectUserProfileState()
        logFirebaseScreenOpened()
        loadWorkoutLibraryDataInBg(false)
        fetchDashboardData()
        observeRemotePublishedPrograms()
    }

    // Watches the floating workout controller for as long as viewModelScope is alive. The
    // collection is cancelled when the view model is cleared.
    private fun listenToFloatWorkoutView() {
        // The collection runs on Dispatchers.IO. MutableStateFlow.update may be called from any
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            lazyFloatWorkoutController.get().state.collect { state ->
                when (state) {
                    is FloatWorkoutNavData.ResumedFloatWorkout -> {
                        // A resumed floating workout clears quizReminder. Every other action-state
                        // field is copied from the value read just before the update.
                        with(_workoutsActionState) {
                            val currState = value
                            update { currState.copy(quizReminder = null) }
                        }
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }
}
