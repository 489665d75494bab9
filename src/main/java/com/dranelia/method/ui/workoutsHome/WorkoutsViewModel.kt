/*
 * Drives the workouts home screen by starting work at construction and writing the results into
 * state flows that the UI reads. At start it launches loads of the current program, preload data,
 * recommended programs, the workout library and the dashboard, and it subscribes to remote config,
 * the user profile, the floating workout view, app events and newly published rolling programs.
 * Results land in separate MutableStateFlows, and many of them are internal so that the collector
 * and action classes built with this view model can write to them. Each repeatable fetch keeps its
 * Job in a field and cancels the previous run before relaunching, so repeated calls replace each
 * other rather than stack. Navigation works as a handshake: a flag is set in the action state, the
 * UI navigates, and the UI then calls the matching movedTo… method to clear it.
 */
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
import com.dranelia.method.domain.usecase.program.DEFAULT_FEATURED_CATEGORY_ID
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isLifetimeMember
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.common.dataHelper.models.data.isTrial
import com.dranelia.method.common.dataHelper.models.data.isYearlyMember
import com.dranelia.method.domain.config.AnnouncementData
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.domain.config.OfferDetailsData
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.Workout
import com.dranelia.method.model.firebase.PublishedProgramFirebaseData
import com.dranelia.method.model.home.DashboardRequest
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.workoutsHome.uiModel.DraneliaEvent
import com.dranelia.method.ui.workoutsHome.uiModel.EventRibbonUiComponent
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsNavigateOverviewProgram
import com.dranelia.method.ui.workoutsHome.uiModel.updateAtProgramTag
import com.dranelia.method.utils.DataManager
import com.google.gson.reflect.TypeToken
import com.valterel.nutrition_planner.utils.ApiError
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlin.text.toIntOrNull
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull

/**
 * Many dependencies are wrapped in dagger Lazy, so each is resolved only on its first get() call
 * and screens that never reach a feature never build it. The internal members exist so that the
 * collector and action helpers, which receive this view model, can reach the same dependencies and
 * state.
 */
@HiltViewModel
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

    // Set to true by onRefreshing. It is cleared either by hideRefreshingIfAllDataLoaded, once the
    // current program, recommended programs and preload data have all finished loading, or by the
    // 30-second fallback in onRefreshing.
    private val _refreshingState = MutableStateFlow(false)
    val refreshingState = _refreshingState.asStateFlow()

    // Exposed by upcasting rather than through asStateFlow. Within this class only showGoProButton
    // writes to it.
    internal val _workoutScreenData = MutableStateFlow(WorkoutScreenData())
    val workoutScreenData: StateFlow<WorkoutScreenData> = _workoutScreenData

    // The loadState held here gates several actions. While it is LOADING, onAddWorkoutClicked
    // shows a wait toast, checkIfRefreshCurrentProgram returns early and
    // hideRefreshingIfAllDataLoaded keeps the refresh indicator on.
    internal val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    val currentProgramUiData = _currentProgramUiData.asStateFlow()

    internal val _userProgramDataState = MutableStateFlow(UserProgramUiData())
    val userProgramDataState = _userProgramDataState.asStateFlow()

    internal val _recommendedProgramsUiState = MutableStateFlow(RecommendedProgramUiModel())
    val recommendedProgramsUiState = _recommendedProgramsUiState.asStateFlow()

    // Holds the featured programs, which updatePurchasedTagsForFeaturedPrograms re-tags after a
    // purchase. Its isLoading flag is one of the three conditions hideRefreshingIfAllDataLoaded
    // checks.
    internal val _preloadUiState = MutableStateFlow(WorkoutsPreloadData())
    val preloadUiState = _preloadUiState.asStateFlow()

    // StandBy means no dialog is shown. The other states used here are RollingChallenge,
    // SubscriptionRecommendation and Error, each of which replaces the current value outright;
    // dismissDialog returns it to StandBy.
    private val _dialogState = MutableStateFlow<WorkoutsDialogState>(WorkoutsDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    // An ordered list of ribbons. checkCommonConfigData puts the announcement ribbon first, if
    // present, then at most one offer or challenge ribbon. listenToRegisterChallenge watches this
    // list to schedule rebuilds.
    internal val _eventCountDownState = MutableStateFlow<ImmutableList<EventRibbonData>>(persistentListOf())
    val eventCountDownState = _eventCountDownState.asStateFlow()

    // Holds one-shot navigation flags. If the UI does not call the matching movedTo… or reset
    // method after navigating, the flag stays true and triggers the same navigation again the next
    // time it is observed.
    internal val _workoutsActionState = MutableStateFlow(WorkoutsActionState())
    val workoutsActionState: StateFlow<WorkoutsActionState> = _workoutsActionState

    // Nothing in this class assigns it. updateEventRibbon, handleAnnouncementPressed and
    // shouldShowRollingDialog read it; while it is null they return early or fall back to an empty
    // program id.
    internal var cacheRemoteConfigData: RemoteConfigData? = null
    // Once this is true, autoReloadRollingProgramIfNeeded does nothing for the rest of this view
    // model's life.
    internal var isReloadedCurrentRollingProgram = false

    // Each of these jobs lets a method cancel its previous run before launching again.
    // checkCommonConfigDataJob works the other way: a new call is skipped while it is still
    // active.
    private var getUserProgramsJob: Job? = null
    private var checkCommonConfigDataJob: Job? = null
    private var getCurrentProgramJob: Job? = null
    private var getDashboardDataJob: Job? = null
    private var preloadProgramAndWorkoutDataJob: Job? = null
    private var getRecommendedProgramsJob: Job? = null
    private var refreshingJob: Job? = null
    private var scheduleRibbonJob: Job? = null


    // This block is placed after every state and job field because Kotlin runs property
    // initializers and init blocks in declaration order, so the fields already exist when the
    // launched work touches them. Most calls only launch coroutines and return, so the loads run
    // concurrently. checkPurchaseState, however, re-tags synchronously with whatever the flows
    // hold at construction; for example, the recommended-programs update returns at once while
    // that list is still empty.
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

    private fun listenToFloatWorkoutView() {
        // The collector runs on IO for the whole life of viewModelScope and receives every
        // floating-workout state, with this view model passed in so it can update the screen.
        viewModelScope.launch(Dispatchers.IO) {
            lazyFloatWorkoutController.get().state.collect(FloatWorkoutViewCollector(this@WorkoutsViewModel))
        }
    }

    internal fun loadWorkoutLibraryDataInBg(isRefresh: Boolean) {
        // The empty collector only drives the request flow, so that whatever work the use case
        // does inside it actually happens. The empty catch drops any error, so a failed library
        // load changes nothing on this screen.
        viewModelScope.launch(Dispatchers.IO) {
            lazyGetWorkoutLibraryUseCase.get().invoke(isRefresh, false)
                .let {
                    apiHandler.handleRequest(requestFlow = it, isCheckNetworkConnection = false)
                        .catch { }
                        .collect { }
                }
        }
    }

    private fun collectUserProfileState() {
        // Remembers the id of the user cached in DataManager and refetches the current program
        // only when a Success carries a different id. For example, starting from id 5, a Success
        // with id 5 does nothing, while a Success with id 7 triggers a refetch and becomes the new
        // reference. Loading and error states are ignored.
        viewModelScope.launch(Dispatchers.Default) {
            var latestProfileUser: User? = DataManager.getInstance().currentUser
            appLaunchUseCase.getUserProfileStateFlow().collect { state ->
                when (state) {
                    is ApiState.Success -> {
                        val latestUser = state.data
                        if (latestUser.id != latestProfileUser?.id) {
                            latestProfileUser = latestUser
                            fetchCurrentProgramData()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun listenToEvents() {
        // The use case is invoked once with one callback per event type. Each callback builds a
        // fresh action object bound to this view model every time its event fires. onCleared calls
        // dispose on the use case.
        viewModelScope.launch(Dispatchers.IO) {
            handleEventUseCase(
                onReloadCurrentProgram = { ListenToEventsReloadAction(this@WorkoutsViewModel).invoke() },
                onUpdateCurrentProgramCache = { ListenToEventsRefreshAction(this@WorkoutsViewModel).invoke() },
                addWorkoutToCurrentProgramCollector = { workoutId, workoutName, isOwnWorkout ->
                    AddWorkoutToProgramAction(this@WorkoutsViewModel)(workoutId, workoutName, isOwnWorkout)
                },
                reloadRecommendedProgramsCollector = { RecommendedProgramsRefreshAction(this@WorkoutsViewModel)() },
                refreshPreloadData = { PreloadHomeDataAction(this@WorkoutsViewModel)() },
                refreshWorkoutLibraryData = { WorkoutLibraryRefreshAction(this@WorkoutsViewModel)() },
                updateUiAfterPurchaseCollector = { PurchaseStateCheckAction(this@WorkoutsViewModel)(it) },
                onRollingProgramNotificationReceived = { RollingProgramPublishedAction(this@WorkoutsViewModel)(it) },
                onSwitchRollingProgram = { RollingProgramPublishedFlaggedAction(this@WorkoutsViewModel)(it) }
            )
        }
    }

    fun onRefreshing() {
        // The loads started below launch their own jobs directly in viewModelScope, so they are
        // not children of refreshingJob. Cancelling a previous refresh therefore only drops its
        // pending 30-second timeout; fetches already started keep running until their own methods
        // replace them.
        refreshingJob.cancelSafeIfRunning()
        refreshingJob = viewModelScope.launch(Dispatchers.IO) {
            // The indicator is set before the loads start, so hideRefreshingIfAllDataLoaded, which
            // runs when loads finish, has a true value to clear.
            _refreshingState.update { true }
            fetchCurrentProgramData()
            preloadHomeData(true)
            getRecommendedPrograms(true)
            getUserPrograms(true)
            fetchDashboardData()
            appLaunchUseCase.fetchAllDataAndForget()
            // the refreshing state is cleared after 30 seconds if it is still set
            delay(30_000)
            if (_refreshingState.value) {
                _refreshingState.update { false }
            }
        }
    }

    internal fun checkCommonConfigData(data: RemoteConfigData) {
        // A call that arrives while a rebuild is still running is dropped, not queued, so the
        // ribbons reflect the config that was passed in first until a later call comes.
        if (checkCommonConfigDataJob?.isActive == true) return
        checkCommonConfigDataJob = viewModelScope.launch(Dispatchers.IO) {
            val ribbons = mutableListOf<EventRibbonData>()
            val announcementRibbon = buildAnnouncementRibbon(data.announcementData)
            if (announcementRibbon != null) ribbons += announcementRibbon

            val currentUser = DataManager.getInstance().currentUser
            // Yearly and lifetime members never get the offer ribbon. For example, a yearly member
            // with an active offer and an open challenge registration gets the challenge ribbon
            // instead.
            val isFreeUser =
                !currentUser.isYearlyMember() && !currentUser.isLifetimeMember()
            val eventRibbon = if (isFreeUser) buildOfferEventRibbon(data.offerDetails)
            else null

            // the challenge ribbon is only built when there is no offer ribbon
            (eventRibbon ?: buildChallengeRibbon(data.challengeEventData))?.let {
                ribbons += it
            }

            // The whole list is replaced, so a ribbon whose period has ended disappears on the
            // next rebuild.
            _eventCountDownState.update {
                ribbons.toImmutableList()
            }
        }
    }

    // Picks the first offer, in list order, whose minimumVersion is at most 2 and whose countdown
    // window contains the current time; any later matching offers are ignored. The ribbon is made
    // of a title with the discount text highlighted, an 8dp gap and a countdown timer.
    private fun buildOfferEventRibbon(
        offerDetails: List<OfferDetailsData>
    ): EventRibbonData? {
        val offer: OfferDetailsData = offerDetails
            .firstOrNull { offer ->
                offer.minimumVersion <= 2 && lazyDraneliaEventTimer.get()
                    .isInPeriod(
                        startDate = offer.startCountDownDate,
                        endDate = offer.endDate
                    )
            } ?: return null
        // Negative seconds are clamped to zero, and zero then yields no ribbon, so an offer that
        // has already ended produces nothing. For example, -30 becomes 0 and the function returns
        // null, while 3600 gives a one-hour countdown.
        val seconds = lazyDraneliaEventTimer.get().calculateSeconds(offer).coerceAtLeast(0)
        if (seconds <= 0) return null
        val workoutsScreenConfig = offer.customData.workoutsScreenConfig
        val components = buildList {
            add(
                EventRibbonUiComponent.Text(
                    challengeName = workoutsScreenConfig.title,
                    highlightText = " ${
                        workoutsScreenConfig.discountText
                            .ifBlank { "50% off" }
                    }"
                )
            )
            add(
                EventRibbonUiComponent.Space(
                    width = 8.dp
                )
            )
            add(EventRibbonUiComponent.CountDownTimer(secondsUntilEnd = seconds))
        }
        return EventRibbonData(
            secondsUntilEnd = seconds,
            components = components
        )
    }

    // There are three outcomes. During the register window it returns a register ribbon. During
    // the challenge window, and only for signed-up users, it returns a challenge ribbon. In every
    // other case it returns null. Registration takes priority when both windows match. A blank
    // register or start date ends the function early; the end date is not checked for blankness.
    private suspend fun buildChallengeRibbon(challengeEventData: ChallengeEventData): EventRibbonData? {
        if (challengeEventData.minimumVersion > 2) return null
        val registerDate = challengeEventData.registerPeriod.registerDate
        val startDate = challengeEventData.challengePeriod.startDate
        val endDate = challengeEventData.challengePeriod.endDate
        if (registerDate.isBlank() || startDate.isBlank()) return null
        val isInRegister = lazyDraneliaEventTimer.get().isInPeriod(registerDate, startDate)
        val isInChallenge = lazyDraneliaEventTimer.get().isInPeriod(startDate, endDate)
        val isSignedUp = DataManager.getInstance().currentUser?.isSignedUpChallengeEvent == true
        val shouldBuildChallengeData = isInChallenge && isSignedUp

        if (isInRegister) {
            // The countdown runs to startDate, the moment registration closes.
            // listenToRegisterChallenge schedules a rebuild for that moment, so the ribbon then
            // switches to the challenge ribbon or disappears.
            val seconds = lazyDraneliaEventTimer.get().getSecondsUntilEndEvent(startDate)
            return EventRibbonData(
                eventType = DraneliaEvent.CHALLENGE_REGISTER,
                secondsUntilEnd = seconds,
                components = mutableListOf<EventRibbonUiComponent>().apply {
                    add(
                        EventRibbonUiComponent.Text(
                            challengeEventData.registerPeriod.title,
                            highlightText = challengeEventData.registerPeriod.highlight
                        )
                    )
                    add(EventRibbonUiComponent.Space(8.dp))
                    add(EventRibbonUiComponent.CountDownTimer(seconds))
                }
            )
        } else if (shouldBuildChallengeData) {
            val seconds = lazyDraneliaEventTimer.get().getSecondsUntilEndEvent(endDate)
            // The forum-opened flag in the user log decides two things: which highlight text is
            // shown, and whether the ribbon ends in a countdown or a Join Now button.
            // handleForumChallengePressed sets this flag.
            val challengeUserLog = userActivityRepository.retrieveCurrentUserLog().firstOrNull()
            val hasOpenedChallengeForum = challengeUserLog?.isOpenedChallengeForum == true

            val highlight = if (hasOpenedChallengeForum) {
                challengeEventData.challengePeriod.highlightEnd
            } else {
                challengeEventData.challengePeriod.highlightStart
            }

            return EventRibbonData(
                eventType = DraneliaEvent.CHALLENGE,
                secondsUntilEnd = seconds,
                components = mutableListOf<EventRibbonUiComponent>().apply {
                    add(EventRibbonUiComponent.Text(challengeEventData.challengePeriod.title, highlight))
                    add(EventRibbonUiComponent.Space(8.dp))
                    if (hasOpenedChallengeForum) {
                        add(EventRibbonUiComponent.CountDownTimer(seconds))
                    } else {
                        add(
                            EventRibbonUiComponent.Button(
                                appContext.getString(R.string.join_now),
                                Color(0xFF000000),
                                Color(0xFF002019),
                                Color(0xFFFFFB97),
                                Color(0xFFFFDF60),
                                RoundedCornerShape(4.dp),
                                PaddingValues(4.dp)
                            )
                        )
                    }
                }
            ).also {
                // This runs every time the challenge ribbon is built. The dialog still appears at
                // most once per email, because shouldShowRollingDialog checks and records that in
                // the activity logger.
                shouldShowRollingDialog()
            }
        } else {
            return null
        }
    }

    private fun buildAnnouncementRibbon(announcementData: AnnouncementData): EventRibbonData? {
        // Both dates must be non-blank, and the current time must fall between them. Otherwise no
        // announcement ribbon is built.
        if (announcementData.startDate.isBlank() || announcementData.endDate.isBlank()) return null
        if (lazyDraneliaEventTimer.get().isInPeriod(
                announcementData.startDate,
                announcementData.endDate
            )
        ) {
            val seconds = lazyDraneliaEventTimer.get().getSecondsUntilEndEvent(announcementData.endDate)
            return EventRibbonData(
                eventType = DraneliaEvent.ANNOUNCEMENT,
                secondsUntilEnd = seconds,
                components = mutableListOf<EventRibbonUiComponent>().apply {
                    add(EventRibbonUiComponent.Text(announcementData.title, highlightText = announcementData.highlight))
                    add(EventRibbonUiComponent.Space(8.dp))
                    add(EventRibbonUiComponent.CountDownTimer(seconds))
                }
            )
        }
        return null
    }

    private fun listenToRegisterChallenge() {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels the previous block when a new list arrives. The timer itself
            // runs in its own job, so scheduleUpdateRibbon is what replaces an older timer. A new
            // list without a register ribbon does not start a timer.
            _eventCountDownState.collectLatest { ribbons ->
                // Refresh the ribbons once the register countdown runs out
                ribbons.firstOrNull { it.eventType == DraneliaEvent.CHALLENGE_REGISTER }
                    ?.let { scheduleUpdateRibbon(it.secondsUntilEnd) }
            }
        }
    }

    internal fun scheduleUpdateRibbon(secondsUntilEnd: Long) {
        // Only one rebuild timer exists at a time, because a new schedule cancels the old one.
        scheduleRibbonJob.cancelSafeIfRunning()
        scheduleRibbonJob =
            viewModelScope.launch(Dispatchers.IO) {
                // The delay converts seconds to milliseconds: 90 seconds becomes 90000 ms. kotlinx
                // delay returns at once for zero or negative values, so an already expired
                // countdown rebuilds the ribbons immediately.
                delay(secondsUntilEnd * 1000)
                updateEventRibbon()
            }
    }

    internal fun updateEventRibbon() {
        // This does nothing until a remote config has been cached. It reuses that cached config
        // rather than fetching a new one.
        val data = cacheRemoteConfigData ?: return
        checkCommonConfigData(data)
    }

    fun onEventRibbonPressed(ribbonEvent: DraneliaEvent) {
        // RibbonEventAction runs on IO and decides what to do for the pressed event type.
        viewModelScope.launch(Dispatchers.IO) {
            RibbonEventAction(ribbonEvent, this@WorkoutsViewModel).run()
        }
    }

    /**
     * handle announcement navigation
     */
    internal fun handleAnnouncementPressed() {
        // A missing programId becomes an empty string, and navigation is still requested, with the
        // TEAM tag.
        cacheRemoteConfigData?.announcementData?.programId.orEmpty()
            .let {
                WorkoutsNavigateOverviewProgram(
                    true,
                    it,
                    persistentListOf(ProgramTag.TEAM)
                )
            }
            .apply {
                _workoutsActionState.update {
                    it.copy(navigateToOverviewProgram = this)
                }
            }
    }

    internal suspend fun handleForumChallengePressed(challengeData: ChallengeEventData) {
        val forumId = challengeData.challengeForumId
        // A forumId of -1 or lower means there is no forum to open.
        if (forumId <= -1) return

        lazyDashboardNavigator.get().openForum(forumId)
        // The forum-opened flag is saved only if a user log already exists. The ribbons are not
        // rebuilt here, so the switch from button to countdown shows up on the next rebuild.
        userActivityRepository.retrieveCurrentUserLog().firstOrNull()?.copy(isOpenedChallengeForum = true)?.run {
            userActivityRepository.addOrReplace(this)
        }
    }

    internal fun handleRollingChallengePressed(challengeData: ChallengeEventData) {
        (challengeData.programId ?: -1)
            .let {
                WorkoutsNavigateOverviewProgram(
                    navigate = true,
                    programId = it.toString(),
                    programTags = listOf(ProgramTag.TEAM).toImmutableList()
                )
            }.also { program ->
                _workoutsActionState.update {
                    it.copy(navigateToOverviewProgram = program)
                }
            }

    }

    private fun collectConfigDataState() {
        viewModelScope.launch(Dispatchers.Default) {
            // The collector receives every remote config state for the life of viewModelScope,
            // with this view model passed in so it can cache the config and rebuild the ribbons.
            appLaunchUseCase.getRemoteConfigStateFlow()
                .collect(
                    collector = CollectConfigDataStateCollector(this@WorkoutsViewModel)
                )
        }
    }

    fun preloadHomeData(isFetchRemote: Boolean = false, clearCache: Boolean = false) {
        // A new call cancels any preload still running, so only the latest request updates the
        // preload state. catchExceptionV3 is applied before the collector.
        preloadProgramAndWorkoutDataJob.cancelSafeIfRunning()
        preloadProgramAndWorkoutDataJob = viewModelScope.launch(Dispatchers.IO) {
            apiHandler
                .handleRequest(lazyFetchPreloadDataUseCase.get().invoke(isFetchRemote, clearCache), false)
                .catchExceptionV3()
                .collect(
                    collector = PreloadHomeDataCollector(this@WorkoutsViewModel)
                )
        }
    }

    fun reloadRecommendedPrograms() {
        // A forced refresh, which also cancels any recommended-programs load still running.
        getRecommendedPrograms(true)
    }

    internal fun checkPurchaseState() {
        // Re-derives everything that depends on purchases from the user as stored now: the Go Pro
        // button, which is launched on IO, and the tags on featured and recommended programs,
        // which are updated synchronously on the caller's thread.
        checkIfShowGoProButton()
        updatePurchasedTagsForFeaturedPrograms()
        updateTagsForRecommendedPrograms()
    }

    private fun updateTagsForRecommendedPrograms() {
        val recommendedProgramsUiState = recommendedProgramsUiState.value
        // An empty list returns early, so no tags are computed before the programs have loaded.
        if (recommendedProgramsUiState.isEmpty) return
        val updatedTagData = recommendedProgramsUiState.items.map { program ->
            program.copy(
                programTags = lazyProgramTagChecker.get().getTags(
                    programId = program.programId.toIntOrNull() ?: -1,
                    tags = program.programTags,
                    userProfile = userProfileRepository.retrieveLocalUserProfile()
                )
            )
        }.toImmutableList()

        _recommendedProgramsUiState.update { it.copy(items = updatedTagData) }
    }

    private fun updatePurchasedTagsForFeaturedPrograms() {
        val featuredProgramList = _preloadUiState.value.featuredPrograms
        // Without a current user the featured programs keep their existing tags.
        val activeUser = DataManager.getInstance().currentUser ?: return

        val list = featuredProgramList.map { program ->
            program.updateAtProgramTag(activeUser, lazyProgramTagChecker.get())
        }

        _preloadUiState.update {
            it.copy(
                featuredPrograms = list.toImmutableList()
            )
        }
    }

    private fun checkIfShowGoProButton() {
        viewModelScope.launch(Dispatchers.IO) {
            // The Go Pro button is shown exactly when the current user is a lite member.
            val isLiteMember = DataManager.getInstance().currentUser.isLiteMember()
            showGoProButton(isLiteMember)
        }
    }

    private fun fetchDashboardData() {
        // Dashboard errors are dropped by the empty catch, so only successful results reach
        // FetchDashboardCollector.
        getDashboardDataJob.cancelSafeIfRunning()
        getDashboardDataJob = viewModelScope.launch(Dispatchers.IO) {
            apiHandler
                .handleRequest(
                    homeRepository.fetchDashboard(
                        DashboardRequest()
                    ),
                    false
                )
                .catch { }
                .collect(
                    collector = FetchDashboardCollector(this@WorkoutsViewModel)
                )
        }
    }

    fun removeRedDotOfNotificationIcon() {
        appEvent.clearHasNewNotification()
    }

    internal fun getCurrentProgram(
        forceRefresh: Boolean = false,
        clearCacheFirst: Boolean = false
    ) {
        getCurrentProgramJob.cancelSafeIfRunning()
        getCurrentProgramJob = viewModelScope.launch(Dispatchers.IO) {
            // The trial flag is read from the cached user at launch time. forceRefresh is passed
            // both to the use case and to the collector, so the collector can tell a forced load
            // from a cached one.
            val userInfo = DataManager.getInstance().currentUser
            apiHandler
                .handleRequest(
                    lazyGetCurrentProgramUseCase.get().invoke(
                        userInfo.isTrial(),
                        forceRefresh,
                        clearCacheFirst
                    ),
                    false
                )
                .catchExceptionV3()
                .collect(
                    collector = GetCurrentProgramCollector(this@WorkoutsViewModel, forceRefresh)
                )
        }
    }

    // Fetches the details of the current program only for lite members who have not bought it and
    // whose details have not been loaded before. For example, with phaseId "42", purchased ids [7]
    // and stored ids [3, 42], it returns early. With stored ids [3], it requests the details of
    // program 42 and hands [3] and 42 to the collector. A phaseId that is not numeric returns at
    // once.
    internal suspend fun checkIfCurrentProgramIsPurchased(
        data: CurrentProgramUiData
    ) {
        val user = DataManager.getInstance().getCurrentUser() ?: return
        if (!user.isLiteMember()) return
        val programId = data.phaseId.toIntOrNull() ?: return
        val purchasedProgramIds = user.purchasedSingleProgramIds ?: emptyList()
        if (purchasedProgramIds.contains(programId)) return
        // Skip if the program details were already loaded
        val loadedProgramIds = lazyDataStore.get().getStringBy(
            "loaded-details-program-ids"
        ).firstOrNull().orEmpty()
        // If the stored JSON fails to parse, the exception is printed and an empty list is used,
        // so the details request goes ahead.
        val loadedProgramIdsParsed = try {
            lazyGson.get().fromJson<List<Int>>(
                loadedProgramIds,
                object : TypeToken<List<Int>>() {}.type
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }.orEmpty()
        if (loadedProgramIdsParsed.contains(programId)) return
        apiHandler.handleRequest(
            lazyRemoteProgramDataSource.get().getProgramDetails(programId)
        ).catchExceptionV3().collect(
            CheckIfCurrentProgramIsPurchasedCollector(loadedProgramIdsParsed, programId, this@WorkoutsViewModel, user)
        )
    }

    private fun observeRemotePublishedPrograms() {
        // The callback can fire many times. Each call launches its own IO coroutine, and a later
        // call does not cancel an earlier one.
        firebaseRemoteManager.fetchAndObserveMainRemoteConfigs { publishedPrograms ->
            viewModelScope.launch(Dispatchers.IO) {
                handleNewRollingProgramPublished(publishedPrograms)
            }
        }
    }

    /**
     * - this method gets called whenever new published program data is detected in remote config
     * - this method runs on a side thread (Dispatchers.IO)
     * - to show UI related logic, make sure to switch context to [Dispatchers.Main] before
     * */
    internal suspend fun handleNewRollingProgramPublished(
        publishedPrograms: List<PublishedProgramFirebaseData>,
        isForceSwitchProgram: Boolean = false
    ) {
        // getUserPrograms only launches its load and returns, so the current-program check below
        // goes ahead without waiting for the user programs.
        getUserPrograms(true)
        checkIfRefreshCurrentProgram(publishedPrograms, isForceSwitchProgram = isForceSwitchProgram)
    }

    private suspend fun checkIfRefreshCurrentProgram(
        publishedPrograms: List<PublishedProgramFirebaseData>,
        isForceSwitchProgram: Boolean = false,
    ) {
        val currentProgramData = _currentProgramUiData.value
        // While the current program is loading, nothing happens, even when a switch is forced.
        if (_currentProgramUiData.value.loadState == CurrentProgramLoadState.LOADING) return
        val shouldFetchCurrentProgram = if (isForceSwitchProgram) {
            true // Switch no matter what
        } else {
            // A refetch is needed when a published entry has the same root program as the current
            // one but a different phase. For example, current root 10 and phase 100, with a
            // published entry of program 10 and phase 101, triggers the refetch; the same entry
            // with phase 100 does not.
            publishedPrograms.any {
                currentProgramData.rootProgramId == it.programId
                        && it.phaseId != currentProgramData.phaseId
            }
        }
        if (shouldFetchCurrentProgram) {
            getCurrentProgram(forceRefresh = true, clearCacheFirst = false)
            // The floating workout view is minimized before the toast appears. The one-second
            // delay spaces the toast after the refetch has been launched.
            if (isFloatWorkoutViewVisible()) {
                lazyFloatWorkoutController.get().setMinimizedState()
            }
            delay(1000L)
            lazyToastAndDialogUseCase.get().showToast(
                R.string.switching_to_new_rolling_phase, isBottom = false
            )
        }
    }

    private suspend fun shouldShowRollingDialog() {
        // Continues only when the active-workout cache check returns false.
        val canShowDialog = !lazyCheckActiveWorkoutCacheUseCase.get().invoke()
        if (!canShowDialog) return
        val user = DataManager.getInstance().getCurrentUser() ?: return
        val currentUserEmail = user.userEmail.orEmpty()
        if (currentUserEmail.isBlank()) return
        // Early exit if the rolling dialog has already been shown
        val dialogShown = userActivityLogger.hasShownRollingChallengeDialog(currentUserEmail)
        if (dialogShown) return
        // Proceed with challenge dialog logic..
        val data = cacheRemoteConfigData?.challengeEventData ?: return
        val activeProgramId = data.programId ?: return
        // everything is perfect, should now mark in log & show the dialog
        userActivityLogger.markRollingChallengeDialogShown(currentUserEmail)
        _dialogState.update {
            WorkoutsDialogState.RollingChallenge(
                challengeName = data.challengePeriod.title,
                programName = data.programName,
                programId = activeProgramId
            )
        }
    }

    companion object {
        /**
         * The DataStore key for a one-time flag that suppresses the next automatic rolling-program
         * reload.
         */
        private const val SKIP_AUTO_RELOAD_ROLLING = "skip_auto_reload_rolling"
    }

    internal fun autoReloadRollingProgramIfNeeded() {
        // Don't reload multiple times for the session
        if(isReloadedCurrentRollingProgram) return
        // The flag is set synchronously before the launch, so two quick calls start only one
        // coroutine.
        isReloadedCurrentRollingProgram = true

        viewModelScope.launch(Dispatchers.IO) {
            // A missing stored value counts as false, which means the reload happens.
            val skipAutoReloadRolling = lazyDataStore.get().getBooleanBy(
                key = SKIP_AUTO_RELOAD_ROLLING
            ).firstOrNull() ?: false
            if(!skipAutoReloadRolling) {
                lazyToastAndDialogUseCase.get().showToast(appContext.getString(R.string.loading_your_rolling_program))
                getCurrentProgram(
                    forceRefresh = true
                )
            } else {
                // The skip flag only applies once, so clear it for the next time
                lazyDataStore.get().saveBooleanValueByKey(
                    key = SKIP_AUTO_RELOAD_ROLLING, value = false)
            }
        }
    }

    internal fun onLoadCurrentProgramFailure(apiStateError: ApiState.Error) {
        // The final message is chosen in three ways. A message containing "contact support for
        // help" is kept unchanged. A non-blank message, such as "timeout", becomes the generic
        // failure text followed by a new line and "Error: timeout". A blank message becomes the
        // generic text alone.
        val failedToLoadCurrentProgramMessage = appContext.getString(R.string
            .workouts_home_failed_to_load_current_program_message
        )
        var errorMessage = apiStateError.message
        val defaultErrMsg = failedToLoadCurrentProgramMessage
        errorMessage = if(errorMessage.contains("contact support for help")) errorMessage else {
            if(errorMessage.isNotBlank())
                "%s\nError: %s".format(failedToLoadCurrentProgramMessage, errorMessage) else defaultErrMsg
        }

        _currentProgramUiData.update { currentState ->
            currentState.copy(
                loadState = CurrentProgramLoadState.FAILURE,
                errorMessage = errorMessage
            )
        }

        // A failure counts as finished loading, so the pull-to-refresh indicator can clear once
        // the other sections are done too.
        hideRefreshingIfAllDataLoaded()
    }

    fun fetchCurrentProgramData() {
        // A forced reload that keeps the existing cache, which cancels any current-program load
        // still running.
        getCurrentProgram(
            forceRefresh = true,
            clearCacheFirst = false
        )
    }

    fun getUserPrograms(forceRefresh: Boolean = false, clearCacheFirst: Boolean = false) {
        // A forced call cancels the running load and starts again. A normal call is ignored while
        // the state shows LOADING and otherwise launches a new load.
        if(forceRefresh) getUserProgramsJob.cancelSafeIfRunning()
        else if(userProgramDataState.value.loadState == LoadStateV2.LOADING) return

        getUserProgramsJob = viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                lazyUserProgramUseCase.get().getUserPrograms(
                    forceRefresh = forceRefresh, clearCacheFirst = clearCacheFirst)
            ).catchExceptionV3().collect(UserProgramsCollector(this@WorkoutsViewModel))
        }
    }

    fun onMovedToSubscription() {
        // Called by the UI after it has navigated, so that the flag does not fire again.
        _workoutsActionState.update { currentState ->
            currentState.copy(moveToSubscription = false)
        }
    }

    fun onFeaturedProgramViewAllPressed() {
        // Opens the category screen for the featured category, using the localized "Featured
        // programs" title as the category name.
        viewModelScope.launch {
            _workoutsActionState.update { currentState ->
                currentState.copy(
                    moveToProgramsByCategoryScreen = true,
                    categoryName = appContext.getString(R.string.featured_programs),
                    categoryIdArgument = DEFAULT_FEATURED_CATEGORY_ID
                )
            }
        }
    }

    fun onExerciseStyleViewAllClicked() {
        // The tab argument is the literal tab name, and the empty filter tag means no filter is
        // applied.
        viewModelScope.launch { openWorkoutLibraryScreen(originTabArg = "Exercise Style", "") }
    }

    fun onBodyPartViewAllClicked() {
        viewModelScope.launch { openWorkoutLibraryScreen(originTabArg = "Body Part", "") }
    }

    private fun openWorkoutLibraryScreen(originTabArg: String, filterTagArg: String) {
        // Lite members open the library with extra-workout adding restricted.
        val isLiteMember = DataManager.getInstance().currentUser.isLiteMember()
        _workoutsActionState.update { currentState ->
            currentState.copy(
                moveToWorkoutLibraryScreen = true,
                restrictAddExtraWorkout = isLiteMember,
                workoutLibraryTabArg = originTabArg, workoutLibraryFilterTag = filterTagArg
            )
        }
    }

    fun movedToAllProgramScreen() {
        _workoutsActionState.update { currentState ->
            currentState.copy(moveToAllProgramsScreen = false)
        }
    }

    fun movedToAddWorkoutScreen() {
        _workoutsActionState.update { currentState ->
            currentState.copy(moveToAddWorkout = false)
        }
    }

    fun createOwnProgramClicked() {
        _workoutsActionState.update { currentState ->
            currentState.copy(moveToCreateProgramScreen = true)
        }
    }

    fun movedToCreateProgram() {
        _workoutsActionState.update { currentState ->
            currentState.copy(moveToCreateProgramScreen = false)
        }
    }

    fun createOwnWorkoutClicked() {
        _workoutsActionState.update { currentState ->
            currentState.copy(moveToCreateWorkoutScreen = true)
        }
    }

    fun onAddWorkoutClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            // The wait toast is shown while the current program is still loading, because the
            // workout is added to its current week and phase. Premium members open the library
            // unrestricted, with the tab left as it is. Lite members open it restricted, on the
            // "My Workouts" tab.
            if(isLoadingCurrentProgram())
                showBottomToast(R.string.the_app_is_loading_your_current_program_data_please_wait)
            else {
                if(isPremiumMember()) _workoutsActionState.update { currentState ->
                    currentState.copy(moveToWorkoutLibraryScreen = true, restrictAddExtraWorkout = false)
                } else _workoutsActionState.update { currentState ->
                    currentState.copy(
                        moveToWorkoutLibraryScreen = true,
                        restrictAddExtraWorkout = true, workoutLibraryTabArg = "My Workouts"
                    )
                }
            }
        }
    }

    fun checkIfStartWorkout(workout: Workout) {
        viewModelScope.launch {
            // The navigator starts the pre-workout flow, with "WorkoutsFragment" passed as the
            // origin screen.
            lazyDashboardNavigator.get().startPreWorkout(
                workoutData = workout,
                fromScreen = "WorkoutsFragment",
            )
        }
    }

    fun movedToCreateWorkout() {
        _workoutsActionState.update { it.copy(moveToCreateWorkoutScreen = false) }
    }

    fun movedToWorkoutListScreen() {
        // Resets the three library navigation fields set when the screen was opened. The filter
        // tag is left as it is.
        _workoutsActionState.update {
            it.copy(
                moveToWorkoutLibraryScreen = false,
                restrictAddExtraWorkout = false,
                workoutLibraryTabArg = "",
            )
        }
    }

    private fun showGoProButton(showBtn: Boolean) {
        // Only the showGoPro field changes; the rest of the screen data is copied unchanged.
        _workoutScreenData.update { it.copy(showGoPro = showBtn) }
    }

    fun onGoProClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // The navigator opens the upgrade screen from a coroutine on the Default dispatcher.
            lazyDashboardNavigator.get().openUpgradeScreen()
        }
    }

    fun onProfileClicked() {
        // Set here and cleared by movedToSettingsScreen after the UI has navigated. The calendar
        // and help flags follow the same pattern.
        _workoutsActionState.update { it.copy(moveToSettingsScreen = true) }
    }

    fun movedToSettingsScreen() {
        viewModelScope.launch(Dispatchers.Default) {
            _workoutsActionState.update { it.copy(moveToSettingsScreen = false) }
        }
    }

    fun onCalendarClicked() {
        _workoutsActionState.update { it.copy(moveToCalendarScreen = true) }
    }

    fun movedToCalendarScreen() {
        _workoutsActionState.update { it.copy(moveToCalendarScreen = false) }
    }

    fun movedToHelpScreen() {
        viewModelScope.launch(Dispatchers.Default) {
            _workoutsActionState.update { it.copy(moveToHelpScreen = false) }
        }
    }

    fun onProgramItemPressed(
        programId: String,
        programTags: ImmutableList<ProgramTag>
    ) {
        // ProgramItemPressedAction decides from the id and tags where the press leads.
        viewModelScope.launch {
            ProgramItemPressedAction(
                programId = programId,
                programTags = programTags,
                model = this@WorkoutsViewModel
            ).run()
        }
    }

    internal fun addWorkoutToCurrentProgram(
        workoutId: String?,
        workoutName: String?,
        isOwnWorkout: Boolean,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The state before the add is captured first, so that a rejected add can restore it.
            // The state is set to LOADING before the current data is read.
            val previousLoadState = _currentProgramUiData.value.loadState
            updateStateLoadingCurrentProgram()
            val currentData = _currentProgramUiData.value
            val workoutBlockId = currentData.currentWeekId
            val workoutPlanId = currentData.phaseId
            // The week id and phase id locate the current week in the program. If either is blank,
            // or the workout id is null, the add is abandoned with a toast and the earlier load
            // state is put back.
            if (workoutId == null || workoutBlockId.isBlank() || workoutPlanId.isBlank()) {
                showBottomToast(R.string.workouts_home_failed_to_add_workout_to_current_program)
                _currentProgramUiData.update { it.copy(loadState = previousLoadState) }
            } else {
                this@WorkoutsViewModel.callApiAddWorkoutToProgram(
                    workoutName,
                    workoutId,
                    workoutPlanId,
                    workoutBlockId,
                    isOwnWorkout
                )
            }
        }
    }

    // Uses callFlowApi, inherited from the base view model, with request, success and failure
    // callbacks. On success it shows a toast naming the workout, or "A workout" when the name is
    // blank, and then refetches the current program.
    private fun callApiAddWorkoutToProgram(
        workoutName: String?,
        workoutId: String,
        workoutPlanId: String,
        workoutBlockId: String,
        isOwnWorkout: Boolean,
    ) {
        callFlowApi(
            onRequest = {
                lazyWorkoutRemoteUseCase.get().addWorkoutToProgram(
                    workoutId = workoutId,
                    workoutPlanId = workoutPlanId,
                    workoutBlockId = workoutBlockId,
                )
            },
            onSuccess = {
                val workoutAddedMessage = appContext.getString(
                    R.string.workout_added_message,
                    workoutName.ifNullOrBlank { "A workout" }
                )
                showBottomToast(workoutAddedMessage)
                // Only extra (non-custom) workouts record the time they were added
                if (isOwnWorkout.not()) {
                    saveAddWorkoutLatestTime()
                }
                fetchCurrentProgramData()
            },
            onFail = { onAddExtraWorkoutFailed(it) }
        )
    }

    private suspend fun saveAddWorkoutLatestTime() {
        // Stores the add time in whole seconds for lite members only, and saves the user
        // synchronously. For example, 5250 ms becomes 5 seconds.
        val currentUser = DataManager.getInstance().currentUser ?: return
        if (currentUser.isLiteMember()) {
            val timeUnix = System.currentTimeMillis() / 1000L
            val newUser = currentUser.copy(addExtraWorkoutLatestTime = timeUnix)
            DataManager.getInstance().saveCurrentUserSynchronously(newUser)
        }
    }

    /**
     * Error code 805 means a lite member reached the limit; show the subscription recommendation.
     */
    private fun onAddExtraWorkoutFailed(failedResponse: ApiError) {
        when (failedResponse.errCode) {
            // For code 805 only the subscription dialog is set. Any other failure shows a toast
            // and sets the state back to HAS_PROGRAM.
            805 -> showSubscriptionRecommendation(failedResponse.message)
            else -> {
                showBottomToast(R.string.workouts_home_failed_to_add_workout_to_current_program)
                updateStateLoadSuccessCurrentProgram()
            }
        }
    }

    private fun showSubscriptionRecommendation(message: String?) {
        // A message from the server wins; a null or blank one falls back to the lite-member limit
        // text.
        val liteMemberMessage = message.ifNullOrBlank {
            appContext.getString(
                R.string.message_dialog_limit_add_own_workout_for_lite_member
            )
        }
        updateStateSubscriptionRecommendation(liteMemberMessage)
    }

    fun onUserProgramsEditBtnClicked() {
        viewModelScope.launch {
            _userProgramDataState.update {
                // Each press flips edit mode, while dismissing the bottom sheet always turns it
                // off.
                it.copy(isInEditMode = !it.isInEditMode)
            }
        }
    }

    fun onBottomSheetDismissed() {
        viewModelScope.launch {
            _userProgramDataState.update {
                it.copy(isInEditMode = false)
            }
        }
    }

    fun switchProgram(userProgram: UserProgram) {
        // Pressing the program that is already active does nothing.
        if (userProgram.isActive == true) return

        // The load state is captured before the request, so SwitchProgramCollector can restore it
        // if needed.
        val previousCurrentProgram = _currentProgramUiData.value.loadState

        viewModelScope.launch(Dispatchers.IO) {
            val requestFlow = lazyProgramRemoteUseCase.get().switchProgram(userProgram.planId)

            apiHandler.handleRequest(requestFlow).catchExceptionV3()
                .collect(SwitchProgramCollector(this@WorkoutsViewModel, previousCurrentProgram))
        }
    }

    fun onMyProgramAlertCancelled() {
        closeAlertDialog()
    }

    private fun closeAlertDialog() {
        // Clears both confirmation alerts and the remembered program together, so neither alert
        // can reopen with a stale program.
        _workoutsActionState.update {
            it.copy(
                showProgramDeleteConfirmationAlert = false,
                showProgramResetConfirmationAlert = false,
                myProgramItemToResetOrDelete = null
            )
        }
    }

    fun resetUserProgram(userProgram: UserProgram?) {
        viewModelScope.launch(Dispatchers.Default) {
            // The dialog is closed first, so a null program or a null planId still dismisses it
            // without sending a request.
            closeAlertDialog()

            val userProgramData = userProgram ?: return@launch
            val programId = userProgramData.planId ?: return@launch

            // The phase id and the load state are captured before the reset, so the collector can
            // compare them with the program that was reset and restore the state.
            val currentPhaseId = _currentProgramUiData.value.phaseId

            //save previous current program state before reset
            val previousCurrentProgram = _currentProgramUiData.value.loadState

            val requestFlow = lazyUserProgramUseCase.get().resetUserProgramById(programId)

            apiHandler.handleRequest(requestFlow).catchExceptionV3().collect(
                ResetUserProgramCollector(this@WorkoutsViewModel, currentPhaseId, programId, userProgramData, previousCurrentProgram)
            )
        }
    }

    fun onDeleteUserProgramPressed(userProgram: UserProgram) {
        _workoutsActionState.update {
            it.copy(showProgramDeleteConfirmationAlert = true, myProgramItemToResetOrDelete = userProgram)
        }
    }

    fun deleteUserProgram(userProgram: UserProgram?) {
        viewModelScope.launch(Dispatchers.IO) {
            // As with reset, the alert closes before anything else. The phase id and load state
            // captured below let DeleteUserProgramCollector judge whether the deleted program was
            // the current one.
            closeAlertDialog()
            val userProgramData = userProgram ?: return@launch
            //capture program id before delete
            val deletedProgramId = userProgramData.planId

            //save current phase id before delete
            val phaseId = _currentProgramUiData.value.phaseId

            //save previous current program state
            val previousCurrentProgram = _currentProgramUiData.value.loadState

            //delete user program
            val requestFlow = lazyUserProgramUseCase.get().removeById(userProgramData.planId)

            apiHandler.handleRequest(requestFlow).catchExceptionV3().collect(
                DeleteUserProgramCollector(this@WorkoutsViewModel, phaseId, deletedProgramId, userProgramData, previousCurrentProgram)
            )
        }
    }

    internal fun restorePreviousCurrentProgram(
        shouldRestoreStateCurrentProgram: Boolean,
        previousCurrentProgram: CurrentProgramLoadState
    ) {
        // Restores only when asked. HAS_PROGRAM and NO_PROGRAM are put back as they were, while
        // LOADING or FAILURE leads to a fresh forced fetch, because neither can simply be
        // restored.
        if (shouldRestoreStateCurrentProgram) {
            if (
                previousCurrentProgram == CurrentProgramLoadState.HAS_PROGRAM ||
                previousCurrentProgram == CurrentProgramLoadState.NO_PROGRAM
            ) {
                _currentProgramUiData.update { it.copy(loadState = previousCurrentProgram) }
            } else
                fetchCurrentProgramData()
        }
    }

    //endregion

    //    Section: Current Program Memo Section
    private fun isLoadingCurrentProgram(): Boolean =
        _currentProgramUiData.value.loadState == CurrentProgramLoadState.LOADING

    //    Section: CallBacks Section
    fun onResetUserProgramClicked(userProgram: UserProgram) {
        // Opens the reset confirmation alert. resetUserProgram later receives the remembered
        // program.
        _workoutsActionState.update {
            it.copy(myProgramItemToResetOrDelete = userProgram, showProgramResetConfirmationAlert = true)
        }
    }

    fun movedToOverviewProgram() {
        _workoutsActionState.update {
            // Replaces the request with a default instance, which clears the navigation request
            // after the UI has acted on it.
            it.copy(navigateToOverviewProgram = WorkoutsNavigateOverviewProgram())
        }
    }

    fun onProgramCategoryItemClicked(categoryId: String, categoryName: String) {
        // update may run its lambda more than once under contention, so the membership check is
        // repeated along with it.
        _workoutsActionState.update {
            // Non-members opening the "246" category are sent to the upgrade flow
            val shouldGoForUpgrade = !DataManager.getInstance().currentUser.isMember()
                    && categoryId == "246"

            it.copy(
                categoryName = categoryName,
                categoryIdArgument = categoryId,
                moveToProgramsByCategoryScreen = true,
                isLoadFreeAndPurchasedPrograms = shouldGoForUpgrade
            )
        }
    }

    fun movedToProgramCategoryScreen() {
        // Clears every field set by the category click, including the upgrade-related flag.
        _workoutsActionState.update {
            it.copy(
                moveToProgramsByCategoryScreen = false,
                categoryName = "",
                categoryIdArgument = "",
                isLoadFreeAndPurchasedPrograms = false
            )
        }
    }

    fun onStartRollingChallengePressed(programId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // StartRollingChallengeAction runs on IO and reports back through the dialog loading
            // state and onStartRollingChallengeFailure.
            StartRollingChallengeAction(programId, this@WorkoutsViewModel).run()
        }
    }

    internal fun updateRollingChallengeDialogLoading(isLoading: Boolean) {
        // Only the rolling challenge dialog has a loading flag; any other dialog state is left
        // unchanged.
        _dialogState.update { state ->
            when (state) {
                is WorkoutsDialogState.RollingChallenge -> state.copy(isStartingProgram = isLoading)
                else -> state
            }
        }
    }

    internal fun onStartRollingChallengeFailure(error: ApiState.Error) {
        updateRollingChallengeDialogLoading(false)
        // A null or blank error message falls back to the generic retry text, and the toast is
        // shown at the bottom.
        lazyToastAndDialogUseCase.get().showToast(
            message = error.message.ifNullOrBlank {
                appContext.getString(R.string.something_went_wrong_try_again)
            },
            isBottom = true
        )
    }


    private fun updateStateSubscriptionRecommendation(message: String) {
        // Replaces whatever dialog is showing.
        _dialogState.update {
            WorkoutsDialogState.SubscriptionRecommendation(message = message)
        }
    }


    fun onExerciseStyleItemClicked(exerciseStyleId: String) {
        viewModelScope.launch {
            // The clicked id becomes the filter tag for the library tab.
            openWorkoutLibraryScreen("Exercise Style", exerciseStyleId)
        }
    }

    fun onBodyPartItemClicked(bodyPartId: String) {
        viewModelScope.launch {
            openWorkoutLibraryScreen("Body Part", bodyPartId)
        }
    }

    //    Section: Current Program Section
    internal fun updateStateLoadingCurrentProgram() {
        // This LOADING state blocks new adds and published-program switches until a success or
        // failure state replaces it.
        _currentProgramUiData.update {
            it.copy(loadState = CurrentProgramLoadState.LOADING)
        }
    }

    fun updateStateLoadSuccessCurrentProgram() {
        _currentProgramUiData.update {
            it.copy(loadState = CurrentProgramLoadState.HAS_PROGRAM)
        }
    }

    //    Section: Program Category
    fun onCategoryProgramViewClicked() {
        _workoutsActionState.update {
            it.copy(moveToAllProgramsScreen = true)
        }
    }



    fun navigateToQuickStartWorkoutScreen() {
        viewModelScope.launch {
            // A blank week id is sent to the navigator as "0".
            val currentWeekId = _currentProgramUiData.value.currentWeekId.ifNullOrBlank { "0" }

            lazyDashboardNavigator.get().quickStartWorkout(currentWeekId)
        }
    }

    fun removeExtraWorkoutFromProgram(
        workoutPlanId: String,
        additionalPlanId: String? = null,
        workoutBlockId: String,
        workoutId: String,
        userLoggedWorkoutId: String?,
        workoutName: String
    ) {
        // Null optional ids are sent as empty strings. onShowLoading sets the state to LOADING. A
        // failure sets HAS_PROGRAM again and shows an error dialog, falling back to a fixed
        // message when the server gives none.
        callFlowApi(
            onRequest = {
                lazyWorkoutRemoteUseCase.get().removeWorkoutFromProgram(
                    workoutId = workoutId,
                    workoutPlanId = workoutPlanId,
                    workoutBlockId = workoutBlockId,
                    additionalPlanId = additionalPlanId.orEmpty(),
                    userLoggedWorkoutId = userLoggedWorkoutId.orEmpty()
                )
            },
            onSuccess = {

                withRetry(10) {
                    // Each fetchCurrentProgramData call cancels the job started by the previous
                    // one, so only the latest fetch, the one after the toast, runs to completion.
                    fetchCurrentProgramData()
                    true
                }
                //    Show Workout Removed Message
                showBottomToast(
                    message = appContext.getString(
                        R.string.workout_removed_message,
                        workoutName
                    )
                )
                fetchCurrentProgramData()
            },
            onFail = { error ->
                updateStateLoadSuccessCurrentProgram()
                _dialogState.update {
                    WorkoutsDialogState.Error(message = error.message.ifNullOrBlank { "Unable to remove the workout!" })
                }
            },
            onShowLoading = {
                updateStateLoadingCurrentProgram()
            },
            onNoInternetConnection = { showNoInternetConnection() }
        )
    }

    //    Section: Common Section
    private fun showNoInternetConnection() =
        lazyToastAndDialogUseCase.get().showToast(R.string.no_internet_connection, isBottom = true)

    internal fun getRecommendedPrograms(
        forceRefresh: Boolean,
        clearCacheFirst: Boolean = false,
    ) {
        // A new call cancels any recommended-programs load still running. The collector updates
        // the recommended state and can clear the refresh indicator.
        getRecommendedProgramsJob.cancelSafeIfRunning()
        getRecommendedProgramsJob = viewModelScope.launch(Dispatchers.IO) {
            // Build the API flow
            val flow = lazyGetRecommendedProgramsUseCase.get().invoke(forceRefresh, clearCacheFirst)
            val apiFlow = apiHandler.handleRequest(flow, false)

            apiFlow.catchExceptionV3().collect(
                RecommendedProgramsCollector(
                viewModel = this@WorkoutsViewModel
            ))
        }
    }

    fun navigateToQuizOnboardingProgram() {
        // Set here and cleared by resetStateNavigateToQuizOnboardingProgram after the UI has
        // navigated.
        _workoutsActionState.update { currentState -> currentState.copy(
            navigateToQuizOnboardingProgram = true
        ) }
    }

    fun resetStateNavigateToQuizOnboardingProgram() {
        _workoutsActionState.update { currentState -> currentState.copy(
            navigateToQuizOnboardingProgram = false
        ) }
    }

    fun consumeScrollToPageCommand() {
        // Clears the one-shot scroll command after the UI has handled it, so it does not scroll
        // again on recomposition.
        _currentProgramUiData.update { state -> state.copy(scrollToPageCommand = null) }
    }

    fun dismissDialog() {
        // Returns the dialog state to StandBy, whatever dialog was showing.
        _dialogState.update { WorkoutsDialogState.StandBy }
    }

    internal fun hideRefreshingIfAllDataLoaded(){
        // The indicator clears only when all three sections have finished. For example, if the
        // current program has failed and preload is done but recommended programs are still
        // loading, the indicator stays on until that last load reports in.
        if (_refreshingState.value && _currentProgramUiData.value.loadState != CurrentProgramLoadState.LOADING && !_recommendedProgramsUiState.value.isLoading && !preloadUiState.value.isLoading) {
            _refreshingState.update { false }
        }
    }

    fun checkCacheValid() {
        viewModelScope.launch(Dispatchers.IO) {

            // While a current-program load is running, the check is skipped, since that load will
            // settle the cache itself.
            if (getCurrentProgramJob?.isActive == true) return@launch

            // 1) Check whether the cached current program is still valid
            val valid = lazyGeneralRepository.get().isCacheValid("table_current_program")

            // 2) If invalid → do full refresh
            if (!valid) {
                // An invalid cache leads to a forced reload with the cache cleared first, so stale
                // rows cannot be shown in the meantime.
                getCurrentProgram(
                    forceRefresh = true,
                    clearCacheFirst = true
                )
            }
        }
    }

    fun isFloatWorkoutViewVisible(): Boolean{
        // Asks the floating workout controller whether its view is running;
        // checkIfRefreshCurrentProgram uses this to minimize the view before a switch.
        return lazyFloatWorkoutController.get().isFloatWorkoutViewRunning()
    }

    // Every user who is not a lite member counts as premium here.
    private fun isPremiumMember(): Boolean = !DataManager.getInstance().currentUser.isLiteMember()

    private fun logFirebaseScreenOpened() {
        // Logs the screen view once per view model, on IO.
        viewModelScope.launch(Dispatchers.IO) { appContext.logFirebaseScreen("Workouts", "Workouts") }
    }

    /**
     * Clean up resources
     */
    override fun onCleared() {
        // The event use case is disposed before the base class clears, stopping the callbacks
        // registered in listenToEvents.
        handleEventUseCase.dispose()
        super.onCleared()
    }
}
