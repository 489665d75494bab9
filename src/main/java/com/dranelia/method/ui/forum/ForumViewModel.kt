/*
 * Holds the state of the forum screen: tabs of topics, search, navigation, and the topic bottom
 * sheets for replies and reactions. Private MutableStateFlows are exposed to the UI as read-only
 * flows, and the init block starts collectors for remote config, user profile, screen events,
 * mention suggestions and the floating workout state. Long-running work is launched in
 * viewModelScope and tracked in jobMap by string key, so a new request cancels the earlier one
 * under the same key. Work tied to the open bottom sheet is also added to dialogInsideJobs, which
 * closeDialogAndBottomSheet cancels. Most reply actions first check that dialogState is
 * ForumDialogState.Replies and work on the pager state it carries.
 */
package com.dranelia.method.ui.forum

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import arrow.atomic.AtomicBoolean
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.usecase.challenge.IsLitePurchaseRollingUseCase
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.Forum
import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.ForumForegroundDialogState
import com.dranelia.method.ui.forum.model.ForumNavigationState
import com.dranelia.method.ui.forum.model.ForumScreenState
import com.dranelia.method.ui.forum.model.ForumSearchUiState
import com.dranelia.method.ui.forum.model.ForumUiData
import com.dranelia.method.ui.forum.model.SuggestUserData
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.topic.model.PreloadLogData
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.HandleEventsForumScreenUseCase
import com.dranelia.method.ui.forum.usecases.HandleMentionUseCase
import com.dranelia.method.ui.forum.usecases.PreloadDataUseCase
import com.dranelia.method.ui.forum.usecases.SendNewReplyUseCase
import com.dranelia.method.ui.forum.usecases.TopicRepliesHandler
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Named
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.data.local.OverlayShowingState
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.DataUtil
import kotlinx.coroutines.flow.firstOrNull
import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.model.ForumSearchBoxState
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.usecases.LoadForumType
import com.google.gson.JsonParser
import com.dranelia.method.R
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.common.dataHelper.models.data.isTrial
import com.dranelia.method.domain.config.CommonConfigUtil
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.ui.forum.model.DeleteTopicType
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.ui.forum.model.MentionUserData
import kotlinx.coroutines.flow.catch
import android.net.Uri
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData
import com.dranelia.method.ui.forum.model.TopicRepliesContentType
import android.app.Application
import android.util.Size
import androidx.lifecycle.LifecycleOwner
import com.dranelia.method.common.compose.utils.ScreenUtils
import com.dranelia.method.common.compose.video.ExoPlayerUtils
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Most collaborators arrive as dagger Lazy wrappers, so each one is created on its first get()
 * call, and later calls return that same instance. Two separate ExoPlayerPool instances are
 * injected: forumExoPlayerPool plays media in the topic list, and replyExoPlayerPool plays media
 * in the replies sheet.
 */
@HiltViewModel
class ForumViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    internal val gson: Gson,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val lazyUserActivityRepository: Lazy<ActivityUserLogRepository>,
    internal val apiHandler: ApiHandlerUseCaseV2,
    internal val lazyForumRepository: Lazy<ForumRepository>,
    internal val lazyDataStore: Lazy<AppDataStore>,
    private val lazyDraneliaEventTimer: Lazy<DraneliaEventTimer>,
    internal val lazyForumDataManager: Lazy<ForumDataManager>,
    private val lazyReactionsUseCase: Lazy<TopicReactionsUseCase>,
    internal val lazyUserRepository: Lazy<UserProfileRepository>,
    private val lazyDeleteTopicUseCase: Lazy<DeleteTopicUseCase>,
    private val lazyIsLitePurchaseRollingUseCase: Lazy<IsLitePurchaseRollingUseCase>,
    private val lazySendNewReplyUseCase: Lazy<SendNewReplyUseCase>,
    internal val lazyTopicRepliesHandler: Lazy<TopicRepliesHandler>,
    private val lazyHandleMentionUseCase: Lazy<HandleMentionUseCase>,
    private val lazyHandleEventsUseCase: Lazy<HandleEventsForumScreenUseCase>,
    val forumExoPlayerPool: ExoPlayerPool,
    val replyExoPlayerPool: ExoPlayerPool,
    internal val lazyPreloadData: Lazy<PreloadDataUseCase>,
    private val lazyDashboardNavigator: Lazy<DashboardNavigator>,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    // Set by checkChallengeData from remote config before the sign-up check, so it is known even
    // for users who have not signed up. reloadChallengeData uses it as the tab to reload, and it
    // stays null until a config with minimumVersion of 2 or less arrives.
    private var challengeForumId: Int? = null

    // Forum id waiting for a user-profile reload. reloadUserProfile sets it before fetching. In
    // this class, collectStateUserProfileOnError is the only place that reads it: it loads that
    // forum and then resets the id to null.
    internal var loadForumIdWaitForUserProfileReloaded: Int? = null

    // Keyed by job name; some keys also carry a topic or comment id. Entries are written from
    // coroutines on IO, Default and Main, which is why this is a concurrent map. The usual pattern
    // is to cancel the job under a key and then store the new launch under it.
    private val jobMap = ConcurrentHashMap<String, Job>()
    // Jobs started while a bottom sheet is open. cancelAllDialogInsideJobs cancels them all and
    // replaces the list with an empty one, so finished or cancelled jobs do not pile up across
    // sheets.
    private var dialogInsideJobs: MutableList<Job> = mutableListOf()
    internal var isFirstLoadScreen = true
    // Written by checkChallengeData from the event timer. reloadScreen reads it to decide between
    // reloading the user profile first and reloading forum data directly.
    private var isInChallengePeriod = AtomicBoolean(false)
    // Set to true just before navigating to the challenge sign-up web page.
    // checkDataOnScreenVisible reads it and resets it in one step, so the profile is fetched again
    // exactly once when the user comes back.
    private var didOpenSignupChallengeWebPage = AtomicBoolean(false)

    // init preload log data class
    private var preloadForReplyItemsLog: PreloadLogData = PreloadLogData()
    // Maps a forum id to the time and the highest item index of its last preload run.
    // preloadDataOfTopicListFrom uses it to throttle preloading separately for each tab.
    private val preloadForTopicItemsLogMap = LinkedHashMap<Int, PreloadLogData>()

    // Raised by an event callback in listenEvents. checkDataOnScreenVisible reads and resets it,
    // then forces a reload of the current forum.
    private var isUserChangedForumSubscribe = AtomicBoolean(false)

    // Forums in tab order; selectedTabIndex indexes into this list. Lookups use getOrNull and fall
    // back to forum id 1, so an index of -1 or one past the end loads forum 1.
    internal var _forums: List<Forum> = emptyList()
    val forums: List<Forum> get() = _forums

    internal var _tags: List<HashTagResponse> = emptyList()
    val tags: List<HashTagResponse> get() = _tags

    /**
     * STATE
     */
    internal val _screenUiState = MutableStateFlow(ForumUiData())
    // Read-only view of the screen-level data: screen state, selected tab index, Go Pro button and
    // create-topic overlay.
    val screenUiState = _screenUiState.asStateFlow()

    internal val _searchFieldState = MutableStateFlow(ForumSearchUiState())
    // Exposes the search box text and its trailing icon state, which onSearchValueUpdated and
    // handleSearchError keep in step.
    val searchBoxUiState = _searchFieldState.asStateFlow()

    // A destination is set here to request navigation. resetStateNavigation puts it back to
    // StandBy once the UI has handled it.
    internal val _navigationState = MutableStateFlow<ForumNavigationState>(ForumNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()

    // Which bottom sheet is open. The Replies and Reactions states carry their own per-sheet UI
    // state objects, and many methods below do nothing unless the current value is Replies.
    internal val _dialogState = MutableStateFlow<ForumDialogState>(ForumDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    // Text and mentions of the reply being written. sendNewReply resets it when a reply is sent,
    // and closeDialogAndBottomSheet resets it when the sheet closes.
    private val _replyUiState = MutableStateFlow(TopicReplyFieldUiData())
    val replyUiState = _replyUiState.asStateFlow()

    // Mirror of the mention suggestions from HandleMentionUseCase, copied into an immutable list
    // by collectMentionsState.
    internal val _mentionListState = MutableStateFlow<ImmutableList<SuggestUserData>>(
        persistentListOf()
    )
    val mentionListState = _mentionListState.asStateFlow()

    // Sheet shown above the main bottom sheet, such as delete reply, report reply, add attachment
    // or photo preview. closeForegroundDialog resets it on its own, without touching dialogState.
    private val _foregroundDialogState = MutableStateFlow<ForumForegroundDialogState>(
        ForumForegroundDialogState.StandBy
    )
    val foregroundDialogState = _foregroundDialogState.asStateFlow()

    // True while either the forum pool or the reply pool has an active player
    val hasActivePlayerState: StateFlow<Boolean> = combine(
        forumExoPlayerPool.hasActivePlayerState,
        replyExoPlayerPool.hasActivePlayerState,
    ) { isForumPlayerActive, isReplyPlayerActive ->
        isForumPlayerActive || isReplyPlayerActive
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(
            stopTimeoutMillis = 5000L,
        ),
        initialValue = false,
    )

    // Pushes the new tab index into the screen state only once the screen has loaded
    var selectedTabIndex: Int = -1
        set(value) {
            // The backing field is always stored, so later lookups with
            // forums.getOrNull(selectedTabIndex) see the new value even while the screen is still
            // loading.
            field = value
            val currentUiData = _screenUiState.value
            // The screen state is changed only after a Success and only when the index differs.
            // For example, setting 2 while the screen is Loading stores 2 in the field but leaves
            // the UI index unchanged.
            if (currentUiData.screenState is ForumScreenState.Success && currentUiData.selectedTabIndex != value) {
                _screenUiState.update { it.copy(selectedTabIndex = value) }
            }
        }

    // initCollectActiveMention is called on the use case before its mentionsState flow is read.
    // collectLatest then copies each emission into _mentionListState as an immutable list for
    // Compose. The collector runs on IO for the lifetime of viewModelScope.
    private fun collectMentionsState() {
        viewModelScope.launch(Dispatchers.IO) {
            lazyHandleMentionUseCase.get()
                .run {
                    initCollectActiveMention()
                    mentionsState
                }
                .collectLatest { mentions ->
                    _mentionListState.value = mentions.toImmutableList()
                }
        }
    }

    // Each call below launches its own long-lived coroutine, except listenEvents, which hands
    // callbacks to the events use case. They run independently, so their order here only sets the
    // order in which they are started.
    init {
        collectStateRemoteConfig()
        collectStateUserProfile()
        listenEvents()

        showTourIfNeeded()

        initExoPlayerPool()
        collectMentionsState()

        viewModelScope.launch(Dispatchers.IO) {
            // FloatWorkoutNavCollector receives every state of the floating workout controller for
            // as long as viewModelScope is alive.
            lazyFloatWorkoutController.get().state.collect(FloatWorkoutNavCollector(this@ForumViewModel))
        }
    }


    // Reads the "CreateTopicTour" flag. If it is not set, the create-topic overlay is shown, and
    // DataUtil.retryCacheData is then called with a no-op cache block and a check that reads the
    // same flag.
    private fun showTourIfNeeded() {
        viewModelScope.launch(Dispatchers.IO) {
            val isCompleted = DataManager.instance.getBoolean("CreateTopicTour")
            if (!isCompleted) {
                _screenUiState.update { data -> data.copy(createTopicBtnOverlayState = OverlayShowingState.SHOW) }
                DataUtil.retryCacheData(
                    cacheBlock = {},
                    checkCacheSuccess = { DataManager.instance.getBoolean("CreateTopicTour") }
                )
            }
        }
    }

    // Shows a toast with the error text, or a generic message when the text is blank. If a forum
    // id was waiting on the profile reload, that forum's screen data is then loaded with the
    // default forced flag. For example, reloadUserProfile(5) followed by a failed fetch shows the
    // toast and runs loadScreenData(5).
    internal fun collectStateUserProfileOnError(e: ApiState.Error) {
        showBottomToast(
            if (e.message.isNotBlank()) {
                String.format("Failed to load the user data\nError: %s", e.message)
            } else {
                String.format("Failed to load the user data")
            }
        )
        loadForumIdWaitForUserProfileReloaded?.let {
            loadScreenData(initialForumId = it)
        }
        // The id is reset to null after the load is started, so a later error without a new
        // reloadUserProfile call does not reload the same forum again.
        loadForumIdWaitForUserProfileReloaded = null
    }

    // Only Error states are handled here: both emitted errors and exceptions mapped by
    // catchExceptionV2 go to the same handler. Success states are not acted on in this collector.
    private fun collectStateUserProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            appLaunchUseCase
                .getUserProfileStateFlow()
                .catchExceptionV2 { error -> collectStateUserProfileOnError(error) }
                .collect { state ->
                    if (state is ApiState.Error) {
                        collectStateUserProfileOnError(state)
                    }
                }
        }
    }

    // checkChallengeData runs again on every Success emission, so a refreshed config updates the
    // challenge forum id and the period flag.
    private fun collectStateRemoteConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            appLaunchUseCase.getRemoteConfigStateFlow().collect { state ->
                if (state is ApiState.Success) {
                    checkChallengeData(state.data.challengeEventData)
                }
            }
        }
    }

    // Configs with minimumVersion above 2 are ignored. Otherwise the flag isOpenedChallengeForum
    // in the user's activity log is brought in line with the challenge period. If the period has
    // ended and the flag is true, it is set to false; if the period is running and the flag is
    // false, it is set to true; in every other case nothing is written. Users not signed up by
    // their profile stop before the log is read.
    internal suspend fun checkChallengeData(challengeEventData: ChallengeEventData) {
        if (challengeEventData.minimumVersion > 2) {
            return
        }
        val forumId = challengeEventData.challengeForumId

        challengeForumId = forumId
        // A missing current user counts as not signed up, because the null-safe call yields null
        // and null is not equal to true.
        val isSignedUpByUserLog = (DataManager.instance.getCurrentUser()?.isSignedUpChallengeEvent == true)

        if (!isSignedUpByUserLog) {
            return
        }

        // Takes the first value the log flow emits. If there is no log, the method returns and
        // isInChallengePeriod keeps its previous value.
        val userActivityLog = lazyUserActivityRepository.get().retrieveCurrentUserLog().firstOrNull() ?: return
        val isOpenedChallenge = userActivityLog.isOpenedChallengeForum

        val startDate = challengeEventData.challengePeriod.startDate
        val endDate = challengeEventData.challengePeriod.endDate

        // Stored in an AtomicBoolean because reloadScreen reads it from a different coroutine.
        isInChallengePeriod.set(lazyDraneliaEventTimer.get().isInPeriod(startDate, endDate))

        // Outside the period with the flag already false, there is nothing to clear, so the method
        // returns before the when.
        if (!isInChallengePeriod.get() && !isOpenedChallenge) {
            return
        }

        when {
            // Challenge period has ended: clear the opened flag
            !isInChallengePeriod.get() && isOpenedChallenge -> {
                lazyUserActivityRepository.get().addOrReplace(
                    userActivityLog.copy(
                        isOpenedChallengeForum = false
                    )
                )
            }
            // Inside the challenge period: mark the challenge forum as opened
            isInChallengePeriod.get() && !isOpenedChallenge -> {
                lazyUserActivityRepository.get().addOrReplace(
                    userActivityLog.copy(
                        isOpenedChallengeForum = true
                    )
                )
            }
        }
    }

    private fun listenEvents() {
        // Passes viewModelScope and five callbacks to HandleEventsForumScreenUseCase. Which event
        // triggers which callback is decided by that use case, by position in this argument list,
        // so reordering the lambdas changes which event triggers which action.
        lazyHandleEventsUseCase.get()(
            viewModelScope,
            {
                // Forces a reload of the forum of the selected tab, or forum 1 when the index does
                // not point to a forum.
                val currentForumId = forums.getOrNull(selectedTabIndex)?.id ?: 1
                loadScreenData(
                     initialForumId = currentForumId,
                     forced = true
                )
            },
            { forumId: Int ->
                viewModelScope.launch(Dispatchers.IO) {
                    // Forces a load of the given forum on the IO dispatcher.
                    loadScreenData(initialForumId = forumId, forced = true)
                }
            },
            { forumId: Int ->
                viewModelScope.launch(Dispatchers.IO) {
                    // Reloads the user profile with the given forum id recorded as the one waiting
                    // for the reload.
                    reloadUserProfile(forumId)
                }
            },
            {
                // Only records that a subscription changed; checkDataOnScreenVisible does the
                // reload later.
                isUserChangedForumSubscribe.set(true)
            },
            {
                // Recomputes whether the Go Pro button is shown for the current user.
                checkIfShowGoPro()
            },
        )
    }

    // Tab state is owned by ForumDataManager, one flow per forum id. The mutable flow is returned
    // so that this class can update it, while getTabUiState gives the UI a read-only view.
    internal fun getTabUiMutableState(forumId: Int): MutableStateFlow<ForumTabScreenData> {
        return lazyForumDataManager.get().getTabUiMutableState(forumId = forumId)
    }

    fun getTabUiState(forumId: Int): StateFlow<ForumTabScreenData> {
        return getTabUiMutableState(forumId = forumId).asStateFlow()
    }

    // Reloads the user profile with the challenge forum as the pending tab. While challengeForumId
    // is still null, reloadUserProfile falls back to the selected tab's forum or to forum 1.
    fun reloadChallengeData() {
        viewModelScope.launch(Dispatchers.IO) {
            reloadUserProfile(initialTabId = challengeForumId)
        }
    }


    /**
     * @param initialForumId is default value will be applied for _selectedTabIndex and Load data by that forum id
     */

    fun loadScreenData(
        initialForumId: Int?,
        forced: Boolean = true, //forced mean force to loadScreenData instead of check if necessary
    ) {
        // A call that is not forced tries to skip or shorten the load. It returns if the requested
        // forum is already the selected tab. It switches the tab instead of loading if that tab's
        // topics have left Loading. Otherwise it goes on only while the screen is still Loading
        // and no earlier load job is active.
        if (!forced) {
            if (initialForumId != null) {
                val loadingTabIndexValue = forums.getOrNull(selectedTabIndex)
                // Example: forums with ids [1, 4, 7], selectedTabIndex 1 and initialForumId 4
                // return at once.
                if (loadingTabIndexValue != null && loadingTabIndexValue.id == initialForumId) {
                    //loading data for current visible tab -> return
                    return
                }
            }
            // The result is -1 when initialForumId is null or no forum has that id.
            val visibleTabIndexPotentially =
                forums.indexOfFirst { it.id == initialForumId }

            if (initialForumId != null && visibleTabIndexPotentially > -1) {
                //initialForumId can be visible imaginaryTabIndex -> check if list topics had been already loaded
                val visibleTabData = getTabUiMutableState(initialForumId)
                // Only the screen's selectedTabIndex is changed here. The selectedTabIndex
                // property's own backing field keeps its old value.
                if (visibleTabData.value.loadState !is ListTopicsLoadState.Loading) {
                    _screenUiState.update {
                        it.copy(
                            selectedTabIndex = visibleTabIndexPotentially,
                        )
                    }
                    return
                }
            }
            // Any screen state other than Loading returns. Under Loading, a load runs only if the
            // job stored under "JOB_LOAD_FORUM_SCREEN" has finished or was never started.
            when (_screenUiState.value.screenState) { //in other case, loading data should be already started -> return
                is ForumScreenState.Loading -> {
                    val previousJobIsStillRunning =
                        jobMap["JOB_LOAD_FORUM_SCREEN"]?.isActive == true
                    if (previousJobIsStillRunning) {
                        return
                    }
                }

                else -> return
            }

        }

        // LoadScreenDataJob does the actual loading on IO. A forced call starts a new job without
        // cancelling the one stored before, and the map then tracks only the newest job.
        val job = viewModelScope.launch(Dispatchers.IO) {
            LoadScreenDataJob(
                initialForumId = initialForumId,
                this@ForumViewModel,
                forced = forced
            ).run()
        }
        jobMap["JOB_LOAD_FORUM_SCREEN"] = job
    }

    // Reads the cached "Forums" JSON and turns its "forums" array into a Forum list. Any exception
    // while reading or parsing is logged and gives an empty list, so callers see an empty list
    // whether the cache is missing or unreadable.
    internal fun isForumsDataExists(): List<Forum> {
        return try {
            val jsonStr = DataManager.getInstance().getJson("Forums")
            val jsonObj = JsonParser.parseString(jsonStr)

            val result = gson.fromJson(
                jsonObj.asJsonObject.getAsJsonArray("forums"),
                Array<Forum>::class.java
            )
            result.asList()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            listOf()
        }//just to protect, maybe never have exception here
    }

    // The button is shown for lite members. The state is updated only when the value changes,
    // which avoids a new emission on every screen visit.
    internal fun checkIfShowGoPro() {
        val newSetupValue = isLiteMember(DataManager.getInstance().getCurrentUser())
        if (_screenUiState.value.showGoProBtn != newSetupValue) {
            _screenUiState.update {
                it.copy(showGoProBtn = newSetupValue)
            }
        }
    }

    // Runs each time the screen becomes visible. It refreshes the Go Pro button, fetches the
    // profile again after a visit to the sign-up page, and forces a reload of the current forum if
    // a subscription changed. Only when no such reload happens does it ask ForumDataManager to
    // update the time values of loaded forums.
    fun checkDataOnScreenVisible() {
        viewModelScope.launch {
            checkIfShowGoPro()

            // getAndSet(false) reads and clears the flag in one step, so one web page visit leads
            // to exactly one profile fetch.
            if (didOpenSignupChallengeWebPage.getAndSet(false)) {
                appLaunchUseCase.fetchUserProfile()
            }

            if (isUserChangedForumSubscribe.getAndSet(false)) {
                val currentForumId =
                    forums.getOrNull(
                        selectedTabIndex
                    )?.id ?: 1
                loadScreenData(initialForumId = currentForumId, forced = true)
                // Returning here skips the time-value update, since the forced reload brings in
                // fresh data anyway.
                return@launch
            }

            lazyForumDataManager.get().updateTimeValueForLoadedForum()
        }
    }

    // Any load state other than Loading counts as already loaded, so page 1 is requested only
    // while the tab is still in Loading.
    fun loadForumTabDataIfNever(forumId: Int) {
        val currentTabUiState = getTabUiMutableState(forumId).value
        if (currentTabUiState.loadState !is ListTopicsLoadState.Loading) {//already done
            return
        }
        loadForumTabDataAtPage(
            forumId = forumId,
            pageToLoad = 1,
            loadType = LoadForumType.LOAD_IF_BEFORE_NOT
        )
    }

    // Paging, load type handling and the tab state are all left to ForumDataManager, which runs
    // its work in viewModelScope.
    fun loadForumTabDataAtPage(
        forumId: Int,
        pageToLoad: Int,
        loadType: LoadForumType = LoadForumType.LOAD_IF_BEFORE_NOT
    ) {
        lazyForumDataManager.get().loadForumTab(viewModelScope, forumId, pageToLoad, loadType)
    }

    // The current tab's forum id, or 1, is used in both branches. During the challenge period the
    // user profile is reloaded first with that id recorded as pending; otherwise the forum data is
    // force-loaded directly.
    fun reloadScreen() {
        viewModelScope.launch {
            //reload uiState = force refresh ForumData, or reload user profile first while in challenge period
            val forumIdToReloadForumData =
                forums.getOrNull(selectedTabIndex)?.id
                    ?: 1

            if (isInChallengePeriod.get()) {
                reloadUserProfile(forumIdToReloadForumData)
            } else {
                loadScreenData(initialForumId = forumIdToReloadForumData, forced = true)
            }
        }
    }

    // Hides the create-topic tour overlay shown by showTourIfNeeded.
    fun onCreateTopicBtnOverlayHidden() {
        viewModelScope.launch {
            _screenUiState.update {
                it.copy(
                    createTopicBtnOverlayState = OverlayShowingState.HIDE
                )
            }
        }
    }

    // While a search is running, only the text changes and the search icon stays. Otherwise the
    // icon becomes CLEAR_TEXT for text that is not blank and NONE for blank text, so typing "  "
    // shows no icon.
    fun onSearchValueUpdated(newValue: TextFieldValue) {
        viewModelScope.launch {
            _searchFieldState.update { current ->
                if (current.trailingIconState == ForumSearchBoxState.SEARCHING) {
                    return@update current.copy(
                        textFieldValue = newValue
                    ) //keep search icon
                } else {
                    return@update current.copy(
                        trailingIconState = if (newValue.text.isNotBlank()) {
                            ForumSearchBoxState.CLEAR_TEXT
                        } else {
                            ForumSearchBoxState.NONE
                        },
                        textFieldValue = newValue
                    )
                }
            }
        }
    }

    // Any profile fetch still running is cancelled first, so only the latest call decides the
    // pending forum. The pending id is the given tab id, otherwise the selected tab's forum,
    // otherwise 1, and it is stored before fetchUserProfile so that the error handler can find it.
    fun reloadUserProfile(initialTabId: Int?) {
        jobMap["JOB_FETCH_USER_PROFILE"]?.cancelSafeIfRunning()
        jobMap["JOB_FETCH_USER_PROFILE"] = viewModelScope.launch(Dispatchers.IO) {
            //loadForumIdWaitForUserProfileReloaded -> prepare for loading forum tab data after reload userProfile.
            this@ForumViewModel.loadForumIdWaitForUserProfileReloaded =
                initialTabId ?: forums.getOrNull(
                    selectedTabIndex
                )?.id
                        ?: 1
            appLaunchUseCase.fetchUserProfile()
        }
    }


	// Job keys for jobMap and the length limit of the query shown in search errors.
	private companion object {
		// Key of the search job in jobMap
		private const val JOB_SEARCH_TOPICS = "JOB_SEARCH_TOPICS"

		/**
		 * Longest part of the query echoed in a search error message: a 20-character query is
		 * shown as its first 16 characters.
		 */
		private const val SUBSTRING_LIMIT_OF_SEARCH_QUERY = 16

    private const val JOB_REACT_TOPIC = "JOB_REACT_TOPIC"
    private const val JOB_DELETE_TOPIC = "JOB_DELETE_TOPIC"
    private const val JOB_SUBSCRIBE_TOPIC = "JOB_SUBSCRIBE_TOPIC"
    private const val JOB_PINNED_STICKY_TOPICS = "JOB_PINNED_STICKY_TOPICS"
    internal const val JOB_PINNED_BLOCK_INFO = "JOB_PINNED_BLOCK_INFO"
    internal const val JOB_UPDATE_LAST_STICKY_BLOCK_SEEN = "JOB_UPDATE_LAST_STICKY_BLOCK_SEEN"
    internal const val TOPIC_SCROLL_TO_ANSWER_ID = "TOPIC_SCROLL_TO_ANSWER_ID"
  
    }

	// Cancels any earlier search, then trims the query; a blank query launches nothing further. On
	// success the result is turned into JSON with a new Gson instance and the search screen is
	// opened. Emitted errors and thrown exceptions both go to handleSearchError.
	fun callApiSearchForum() {
		jobMap[JOB_SEARCH_TOPICS].cancelSafeIfRunning()
		jobMap[JOB_SEARCH_TOPICS] = viewModelScope.launch(Dispatchers.IO) {
			val query = _searchFieldState.value.textFieldValue.text.trim()
			if (query.isBlank()) return@launch

			lazyForumRepository.get().searchForumData(1, query)
				.let { apiHandler.handleRequest(it) }
				.catchExceptionV2 {
					handleSearchError(this@ForumViewModel, query, it)
				}
				.collect { state ->
					when (state) {
						is ApiState.Success -> openSearchTopicsScreen(query, Gson().toJson(state.data))
						is ApiState.Error -> handleSearchError(this@ForumViewModel, query, state)
						else -> Unit
					}
				}
		}
	}

	// Reports a failed search in the search dialog and clears the search box.
	private suspend fun handleSearchError(vm: ForumViewModel, query: String, error: ApiState.Error) {
		// Builds the message from a string resource and the shortened query. The server message is
		// added unless it is blank or contains "found", in any letter case. For example, "Timeout"
		// gives the prefix, then ".\nError: Timeout", while "No topics found" gives the prefix
		// only. The search icon is then set to CLEAR_TEXT, mention suggestions are hidden, and the
		// Search dialog shows the message.
		val msg = error.message
		val searchErrorMsg = vm.appContext.getString(
			R.string.an_error_occurred_when_searching_for_string_error_colon,
			query.take(min(query.length, SUBSTRING_LIMIT_OF_SEARCH_QUERY))
		)
		val dialogErrorMsg = if (!msg.contains("found", true) && msg.isNotBlank()) {
			String.format("%s.\nError: %s", searchErrorMsg, msg.trim())
		} else {
			searchErrorMsg
		}

		// Clear the search-box
		_searchFieldState.update { it.copy(trailingIconState = ForumSearchBoxState.CLEAR_TEXT) }

		// hideSuggestedMentions is called on the Main dispatcher; it launches its own coroutine
		// and returns without waiting for it.
		withContext(Dispatchers.Main) { vm.hideSuggestedMentions() }

		// Show the error in the search dialog
		_dialogState.update { ForumDialogState.Search(dialogErrorMsg) }
	}

	/**
	 * Opens the forum search screen for the given search result.
	 *
	 * @param searchKey The key word of user searching.
	 * @param resultJson The full set of result that searching system has found
	 */
	internal suspend fun openSearchTopicsScreen(
		searchKey: String,
		resultJson: String
	) {
		// The result JSON is cached before navigating, through DataUtil.retryCacheData with
		// cacheSearchResult as the success check, so the search screen is opened only after this
		// caching step.
		DataUtil.retryCacheData(
			cacheBlock = {},
			checkCacheSuccess = { lazyForumDataManager.get().cacheSearchResult(resultJson) }
		)

		_navigationState.update { ForumNavigationState.OpenForumSearch(searchKey) }
	}

	// Records whether mention suggestions were showing before they are hidden and the mention
	// state is reset. If they were, it waits 150 ms before resuming the forum player. It then
	// resets the dialog and reply field states, and cancels the sheet's jobs last.
	fun closeDialogAndBottomSheet() {
		viewModelScope.launch {
			var hasMentions = false
			lazyHandleMentionUseCase.get().let { handleMentionUseCase ->
				if (mentionListState.value.isNotEmpty()) hasMentions = true
				handleMentionUseCase.hideSuggestedMentions()
				handleMentionUseCase.resetState()
			}

			// The 150 ms wait happens only when suggestions were visible; otherwise the player
			// resumes at once.
			if (hasMentions) delay(150L)
			forumExoPlayerPool.resumePlayingPlayer()

			_dialogState.update { ForumDialogState.StandBy }
			_replyUiState.update { TopicReplyFieldUiData() }

			cancelAllDialogInsideJobs()
		}
	}

	// Cancel all currently running jobs started inside the dialog
	// and clear their tracking list.
	private fun cancelAllDialogInsideJobs() {
		// Each job is cancelled through cancelSafeIfRunning, and a new empty list then replaces
		// the old one.
		dialogInsideJobs.forEach { it.cancelSafeIfRunning() }
		dialogInsideJobs = mutableListOf()
	}

	fun closeForegroundDialog() {
		viewModelScope.launch {
			// Resets only the foreground sheet; the main bottom sheet below it stays open.
			_foregroundDialogState.update { ForumForegroundDialogState.StandBy }
		}
	}

	//// region: Screens Navigation
	/**
	 * Resets the current [ForumNavigationState] back to [ForumNavigationState.StandBy].
	 */
	fun resetStateNavigation() {
		viewModelScope.launch {
			// Called after the UI has handled a navigation request, so that the same destination
			// is not handled twice.
			_navigationState.update { ForumNavigationState.StandBy }
		}
	}

	/**
	 * Triggers navigation to a specific forum topic screen.
	 *
	 * Performs the following steps:
	 * 1. Fetches the topic by [topicId] via [ForumDataManager].
	 * 2. If found, updates [_navigationState] to [ForumNavigationState.OpenTopicScreen] with the topic *and* [topicId].
	 * 3. If not found, shows a "Something went wrong" toast.
	 *
	 * @param topicId The unique identifier of the topic to load.
	 */
	fun openTopicScreen(topicId: Int) {
		viewModelScope.launch {
			// When the topic is missing, the toast is shown and the coroutine ends through
			// return@launch, and no navigation state is set.
			val topic = lazyForumDataManager.get().getTopicById(topicId)
			 ?: return@launch showBottomToast(R.string.something_went_wrong)

			_navigationState.update { ForumNavigationState.OpenTopicScreen(topic, topicId) }
		}
	}


  @JvmField
  var didInitLoadWhenOpenTheFeature: Boolean = false
  // endregion
  
  // region other feature
  fun openEditTopicBottomSheet(topicId: Int) {
    // Looks the topic up in ForumDataManager and shows a toast if it is missing.
    // EditTopicBottomSheetAction then runs on Main, before the EditTopicDialog state with the
    // topic data is published.
    viewModelScope.launch {
      val topicData = lazyForumDataManager.get().getTopicById(topicId)

      if (topicData == null) {
        showBottomToast(R.string.something_went_wrong)
        return@launch
      }

      withContext(Dispatchers.Main) {
        EditTopicBottomSheetAction(this@ForumViewModel)()
      }

      val stateValue = ForumDialogState.EditTopicDialog(topicId, topicData)
      _dialogState.update { stateValue }
    }
  }

  // Asks for confirmation before the topic is deleted.
  fun openConfirmDeleteTopicDialog(topicId: Int) {
    viewModelScope.launch {
      // Only opens the confirmation sheet; deleteTopic does the deletion once the user confirms.
      _dialogState.update { ForumDialogState.ConfirmDeleteTopic(topicId) }
    }
  }

  // ApiSwitcher.selectApiFlow chooses between the newApi flow, deleteTopicDotNet, and the default
  // deleteTopic; both get the id as a string and the TOPIC type. The chosen flow goes through
  // apiHandler. Only errors are acted on here, through deleteTopicOnError, and this job is not
  // stored in jobMap.
  fun deleteTopic(topicId: Int) {
    viewModelScope.launch(Dispatchers.IO) {
      ApiSwitcher.selectApiFlow(
        newApi = {
          lazyDeleteTopicUseCase.get()
            .deleteTopicDotNet(topicId.toString(), DeleteTopicType.TOPIC.type)
        },
      ) {
        lazyDeleteTopicUseCase.get()
          .deleteTopic(topicId.toString(), DeleteTopicType.TOPIC.type)
      }
        .run { apiHandler.handleRequest(this) }
        .catchExceptionV2 { deleteTopicOnError(topicId, it) }
        .collect { state ->
          if (state is ApiState.Error) deleteTopicOnError(topicId, state)
        }
    }
  }

  // Restores the topic item on the forums and shows the error message
  internal fun deleteTopicOnError(topicId: Int, error: ApiState.Error) {
    // Clears isDeleting on the matching TopicItemUiData on every forum, leaving other items as
    // they are. The toast shows the server message, or a default text when it is blank.
    lazyForumDataManager.get().updateTopicUiItemsOnForums(topicId) { data ->
      if (data is TopicItemUiData && data.topicId == topicId) {
        data.copy(isDeleting = false)
      } else data
    }
    showBottomToast(error.message.ifBlank { "Failed to delete the topic" })
  }

  // A single key is used for all topics, so subscribing to topic B while topic A's request is
  // still running cancels A's request. SubscribeTopicJob does the request and its handling.
  fun onSubscribeTopicClicked(topicData: TopicItemUiData) {
    jobMap[JOB_SUBSCRIBE_TOPIC].cancelSafeIfRunning()
    jobMap[JOB_SUBSCRIBE_TOPIC] = viewModelScope.launch(Dispatchers.IO) {
      SubscribeTopicJob(topicData, this@ForumViewModel).run()
    }
  }

  // subscribeTopicFlowBlock runs inside the callbackFlow producer scope, with the given topic id.
  internal fun getSubscribeTopicFlow(topicId: Int?): Flow<ApiState<ApiResponse>> =
    callbackFlow {
      subscribeTopicFlowBlock(topicId)
    }

  fun reactTopic(
    topicId: Int,
    newReaction: TopicReactionEnum
  ) {
    // The key includes the topic id, for example "JOB_REACT_TOPIC-42". Repeated taps on one topic
    // cancel the earlier request, while reactions on different topics run side by side.
    val jobId = "$JOB_REACT_TOPIC-$topicId"
    jobMap[jobId].cancelSafeIfRunning()
    jobMap[jobId] = viewModelScope.launch(Dispatchers.IO) {
      // Resets the reaction of the topic item on the forums and shows the error message
      fun onError(error: ApiState.Error) {
        // On failure the reaction of the matching topic item on all forums is reset, and a toast
        // shows the server message or a default text.
        lazyForumDataManager.get().updateTopicUiItemsOnForums(topicId) { data ->
          if (data is TopicItemUiData && data.topicId == topicId) {
            data.copy(reactionData = data.reactionData.resetReaction())
          } else data
        }
        showBottomToast(error.message.ifBlank { "Failed to react the topic" })
      }

      lazyReactionsUseCase.get()
        .reactTopicOrReply(topicId, newReaction.emotionId)
        .run { apiHandler.handleRequest(this) }
        .catchExceptionV2 { onError(it) }
        .collect { state ->
          if (state is ApiState.Error) onError(state)
        }
    }
  }

  // Runs on Default. The sign-up web page is opened only for a user who is not a member, has no
  // trial, and for whom a lite purchase is not possible; any other user goes to the sign-up API.
  // For example, a trial user skips the web page and goes straight to callApiSignUpChallenge.
  fun processSignupChallenge(topicId: Int) {
    viewModelScope.launch(Dispatchers.Default) {
      // region get user data
      val user = DataManager.getInstance().currentUser
      val isMember = user.isMember()
      val hasTrial = user.isTrial()
      // endregion

      // region get remote config data
      val remoteConfigData = appLaunchUseCase.getRemoteConfigStateFlow()
        .value.let {
          // If the remote config state is not Success, or its data is not RemoteConfigData, the
          // challenge data is null and is passed on as null.
          val configData = (it as? ApiState.Success<*>)?.data as? RemoteConfigData
          configData?.challengeEventData
        }

      val isLitePurchasable =
        lazyIsLitePurchaseRollingUseCase.get()
          .invoke(remoteConfigData, user)
      val shouldOpenWebPage = !isMember && !hasTrial && (!isLitePurchasable)
      // endregion

      if (shouldOpenWebPage) {
        val registerChallengeLink = remoteConfigData?.registerLink

        // A missing or blank register link shows a toast and stops without navigating.
        if (registerChallengeLink.isNullOrBlank()) {
          showBottomToast(
            msgId = R.string.failed_to_open_the_register_challenge_page_you_might_wait_a_moment_or_close_then_reopen
          )
          return@launch
        }

        // The link is built from the register link and the current user's uuid, or an empty string
        // when there is no current user.
        val fullRegisterLinkForUser =
          CommonConfigUtil.getFullRegisterLinkForUser(
            registerChallengeLink,
            DataManager.getInstance().currentUser?.uuid ?: ""
          )

        val stateValue = ForumNavigationState.OpenWebBrowser(fullRegisterLinkForUser)
        // The flag is raised before navigation, so the next checkDataOnScreenVisible fetches the
        // profile again.
        didOpenSignupChallengeWebPage.set(true)
        _navigationState.update { stateValue }
        
      } else callApiSignUpChallenge(remoteConfigData, topicId)
    }
  }

  // Moves the sign-up call to the IO dispatcher and returns whatever callApiSignUpChallengeLambda
  // returns.
  private suspend fun callApiSignUpChallenge(
    remoteConfigData: ChallengeEventData?,
    topicId: Int
  ) = withContext(Dispatchers.IO) {
    callApiSignUpChallengeLambda(remoteConfigData, topicId)
  }


    fun showDeleteReplyBottomSheet(deletedReplyId: Long, parentCommentId: Long?) {
        // Opens the delete-reply sheet above the replies sheet with both ids. deleteReply runs the
        // deletion later with the same pair.
        viewModelScope.launch {
            _foregroundDialogState.update {
                ForumForegroundDialogState.DeleteReply(deletedReplyId, parentCommentId)
            }
        }
    }

    fun showReportReplyBottomSheet() {
        viewModelScope.launch {
            _foregroundDialogState.update {
                ForumForegroundDialogState.ReportReply
            }
        }
    }

    fun openReactionBottomSheet(topicId: Int, reactCountForShimmer: Int) {
        // Opening the reactions sheet only starts the fetch; the Reactions dialog state itself is
        // not set in this method.
        fetchTopicReactions(topicId, reactCountForShimmer)
    }

    // The key includes the topic id, and the earlier job under it is cancelled before the new one
    // is launched. The new job is stored both in jobMap and in dialogInsideJobs, so closing the
    // sheet cancels it too. TopicReactionsCollector handles each emitted state, and thrown errors
    // go to fetchTopicReactionsOnError.
    fun fetchTopicReactions(topicId: Int, shimmerCount: Int) {
        val job = "JOB_FETCH_TOPIC_REACTIONS-$topicId"
        jobMap[job].cancelSafeIfRunning()
        viewModelScope.launch(Dispatchers.IO) {
            lazyReactionsUseCase.get()
                .fetchListUserReactions(topicId.toLong())
                .let(apiHandler::handleRequest)
                .catchExceptionV2 { fetchTopicReactionsOnError(topicId, it) }
                .collect(
                    TopicReactionsCollector(
                        shimmerCount = shimmerCount,
                        forumViewModel = this@ForumViewModel,
                        topicId = topicId,
                    ),
                )
        }.also {
            jobMap[job] = it
            dialogInsideJobs.add(it)
        }
    }

    // Does nothing once the Reactions sheet has closed. Otherwise the sheet shows the error text,
    // or a default string when the text is blank.
    internal suspend fun fetchTopicReactionsOnError(topicId: Int, errorState: ApiState.Error) {
        val dialogState = _dialogState.value
        if (dialogState !is ForumDialogState.Reactions) return // Dialog is no longer opened
        val errorMessage = errorState.message.ifBlank {
            appContext.getString(R.string.something_went_wrong_try_again)
        }
        dialogState.updateUiState(newUiState = TopicReactionPageUiState.Error(errorMessage))
        // If the open sheet belongs to another topic, the reaction players are paused on Main and
        // the dialog state is copied with the failed topic's id. For example, a sheet for topic 7
        // with an error for topic 9 shows the error and becomes the sheet for topic 9.
        if (dialogState.topicId == topicId) return
        withContext(Dispatchers.Main) {
            pausePlayingPlayerOnReactions()
        }
        _dialogState.update { dialogState.copy(topicId = topicId) }
    }

    fun openCommentBottomSheet(
        topicId: Int,
        forumId: Int?,
        shimmerCount: Int,
    ) {
        // The reply preload log is reset so that preloading in the new sheet starts with no
        // earlier index or time.
        preloadForReplyItemsLog = PreloadLogData()
        loadTopicComments(
            topicId = topicId,
            forumId = forumId,
            page = 1,
            commentCount = shimmerCount,
        )
    }

    fun loadTopicComments(
        topicId: Int,
        forumId: Int?,
        page: Int,
        commentCount: Int,
        forced: Boolean = false,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The existing pager state is reused only if the Replies sheet is already open for the
            // same topic; this is how later pages are added to the open sheet.
            var pagerUiState = (_dialogState.value as? ForumDialogState.Replies)
                ?.takeIf { it.topicId == topicId }
                ?.contentPagerUiState

            if (pagerUiState == null) {
                // For a new sheet, the pager state is created and RepliesContentUiStateAction runs
                // on Main. The mention use case gets the forum id, and then the Replies dialog is
                // published.
                pagerUiState = TopicRepliesPagerUiState(
                    _repliesPageState = TopicRepliesPageUiState(topicId = topicId).let(::MutableStateFlow),
                )
                withContext(Dispatchers.Main) {
                    RepliesContentUiStateAction(viewModel = this@ForumViewModel)()
                }

                lazyHandleMentionUseCase.get().forumId = forumId
                _dialogState.update {
                    ForumDialogState.Replies(
                        forumId = forumId,
                        topicId = topicId,
                        contentPagerUiState = pagerUiState,
                    )
                }
            }

            lazyTopicRepliesHandler.get().fetchTopicComments(
                topicId = topicId,
                page = page,
                forced = forced,
                shimmerCount = commentCount.coerceIn(1, 3),
                contentPagerUiState = pagerUiState,
                onTopicDeleted = { statusCode, statusMessage ->
                    TopicCommentsRemovalAction(viewModel = this@ForumViewModel, topicId = topicId)(statusCode, statusMessage)
                },
                onSuccess = { uiData, syncData, response ->
                    TopicReactionSyncAction(viewModel = this@ForumViewModel)(uiData, syncData, response)
                },
            )
        }.also {
            // Registered so that closing the sheet cancels a page load still in progress.
            dialogInsideJobs.add(it)
        }
    }

    fun onReplyTextFieldUpdated(newValue: TextFieldValue) {
        // The mention use case builds the new field state from the previous and the new value.
        // Like any update lambda, it may run more than once if another update happens at the same
        // time.
        _replyUiState.update {
            lazyHandleMentionUseCase.get().updateTextValue(
                prevValue = it.fieldValue,
                newValue = newValue,
            )
        }
    }


    fun onMentionSelected(selectedMention: MentionUserData) {
        viewModelScope.launch {
            // Ignored unless the Replies sheet is open. The mention is inserted into the current
            // field value, read from replyUiState.
            if (_dialogState.value is ForumDialogState.Replies) {
                _replyUiState.update {
                    lazyHandleMentionUseCase.get().selectMention(
                        fieldValue = replyUiState.value.fieldValue,
                        mentionData = selectedMention
                    )
                }
            }
        }
    }

    fun hideSuggestedMentions() {
        viewModelScope.launch {
            // Only hides suggestions while the Replies sheet is open; in other states it does
            // nothing.
            if (_dialogState.value is ForumDialogState.Replies) {
                lazyHandleMentionUseCase.get().hideSuggestedMentions()
            }
        }
    }

    fun showAddAttachmentDialog() {
        viewModelScope.launch {
            val dialogState = _dialogState.value
            if (dialogState is ForumDialogState.Replies) {
                // The limit passed to the attachment sheet is 300 for a coach and 45 for everyone
                // else, together with a second argument of 1. Nothing opens unless the Replies
                // sheet is open.
                val currentUser = DataManager.getInstance().currentUser
                // coaches get a higher limit
                val maxFileSize = when {
                    currentUser?.isCoach == true -> 300L
                    else -> 45L
                }
                _foregroundDialogState.update {
                    ForumForegroundDialogState.AddAttachment(maxFileSize, 1)
                }
            }
        }
    }

    fun viewAttachmentItemsOfSendReply(previewUiItems: ImmutableList<PreviewUiItem>, selectedIndex: Int) {
        viewModelScope.launch {
            // The photo preview opens only above the Replies sheet and starts at the selected
            // index.
            if (_dialogState.value is ForumDialogState.Replies) {
                _foregroundDialogState.update {
                    ForumForegroundDialogState.PreviewPhotos(
                        selectedIndex = selectedIndex,
                        previewUiItems = previewUiItems
                    )
                }
            }
        }
    }

    // Checks run in order: the Replies sheet must be open, the text must not be blank (a message
    // appears in the sheet), and the device must be online (a toast at the top). Only after these
    // checks are the field and mention state cleared and the reply sent. Progress goes to
    // handleSendNewReplyProgress and errors to handleSendNewReplyError.
    fun sendNewReply(topicId: Int) {
        val job = viewModelScope.launch(Dispatchers.IO) {
            val dialogState = _dialogState.value

            if (dialogState !is ForumDialogState.Replies) {
                return@launch
            }

            val replyFieldUiData = replyUiState.value
            if (replyFieldUiData.fieldValue.text.isBlank()) {
                showToastOnReplyBottomSheet("Please enter your reply content")
                return@launch
            }
            if (!isOnline()) {
                lazyToastUseCase.get().showToast(R.string.no_internet_connection, isBottom = false)
                return@launch
            }

            // replyFieldUiData still holds the text taken before the reset, so the reply is sent
            // with that content while the field is already empty.
            _replyUiState.update { TopicReplyFieldUiData() }
            val handleMentionUseCase = lazyHandleMentionUseCase.get()
            handleMentionUseCase.resetState()

            // Mentions are sorted and duplicates removed before being sent.
            val mentionedUsers = handleMentionUseCase.sortAndDistinctMentions(replyFieldUiData.mentionedUsers)

            lazySendNewReplyUseCase.get().invoke(
                topicId = topicId,
                getItemLocalId = { lazyTopicRepliesHandler.get().getNewUniqueItemId() },
                contentPagerUiState = dialogState.contentPagerUiState,
                sendNewReplyUiData = dialogState.sendNewReplyUiData,
                fieldValue = replyFieldUiData.fieldValue,
                mentionedUsernames = mentionedUsers.toImmutableList()
            ).catch { handleSendNewReplyError(this@ForumViewModel, this, it) }
                .collect { handleSendNewReplyProgress(this@ForumViewModel, topicId, it) }
        }
        // Registered so that closing the sheet cancels a send still in progress.
        dialogInsideJobs.add(job)
    }

    fun fetchRepliesOfComment(parentCommentId: Long, pageIndex: Int = 1) {
        val job = viewModelScope.launch(Dispatchers.IO) {
            val dialogState = _dialogState.value

            if (dialogState !is ForumDialogState.Replies) {
                return@launch
            }

            // The Replies state taken at launch is passed to both callbacks: removeRepliedTopic
            // runs when the topic has been deleted, and updateRepliesCount runs with the new
            // replies count.
            lazyTopicRepliesHandler.get().fetchRepliesOfComment(
                parentCommentId = parentCommentId,
                repliesComposedUiState = dialogState.contentPagerUiState,
                page = pageIndex,
                onTopicDeleted = { message -> removeRepliedTopic(dialogState, message) },
                onSuccess = { repliesCount -> updateRepliesCount(dialogState, repliesCount) }
            )
        }
        dialogInsideJobs.add(job)
    }

    fun hideRepliesOfComment(parentCommentId: Long) {
        val job = viewModelScope.launch(Dispatchers.IO) {
            val dialogState = _dialogState.value

            if (dialogState !is ForumDialogState.Replies) {
                return@launch
            }

            // The pager state collapses the replies shown under that comment.
            dialogState.contentPagerUiState.hideRepliesOf(parentCommentId)
        }
        dialogInsideJobs.add(job)
    }

    fun switchPageReactionsOfReply(replyId: Long, numberOfReactions: Int) {
        val dialogState = _dialogState.value

        // Unlike most reply actions, the dialog check happens before the launch, and the Replies
        // state taken here is the one passed to the job.
        if (dialogState !is ForumDialogState.Replies) {
            return
        }

        val job = viewModelScope.launch(Dispatchers.IO) {
            switchPageReactionsOfReplyJob(
                viewModel = this@ForumViewModel,
                currentDialog = dialogState,
                numberOfReactions = numberOfReactions,
                replyId = replyId
            )
        }
        dialogInsideJobs.add(job)
    }

    //endregion

    //region 'TOPIC DATA' - OPEN TOPIC REPLIES FLOW FUNCTIONS
    fun switchPageTopicReplies() {
        // Switches the sheet's pager to the REPLIES content, for example when returning from the
        // reactions page.
        viewModelScope.launch {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            stateData.contentPagerUiState.switchContentType(TopicRepliesContentType.REPLIES)
        }
    }
    //endregion

    //region 'REPLIES CONTENT' - 'OPEN REPLY KEYBOARD' AND EDIT THE "NEW REPLY" FUNCTIONS
    fun reactReply(replyItem: ReplyContentItem, newReaction: TopicReactionEnum) {
        // The key includes the comment id, so a new reaction on the same reply cancels the earlier
        // request. The flow passes through ignoreReactReplyErrors before ReactReplyCollector
        // handles its values.
        jobMap["JOB_REACT_REPLY-${replyItem.commentId}"].cancelSafeIfRunning()
        val job = viewModelScope.launch(Dispatchers.IO) {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            lazyTopicRepliesHandler.get()
                .reactReply(replyItem, newReaction, stateData.contentPagerUiState)
                .ignoreReactReplyErrors()
                .collect(ReactReplyCollector(this@ForumViewModel, stateData))
        }
        jobMap["JOB_REACT_REPLY-${replyItem.commentId}"] = job
        dialogInsideJobs.add(job)
    }

    fun clearNewReplyContent() {
        // Clears the new reply's content through TopicRepliesHandler. This job is not added to
        // dialogInsideJobs.
        viewModelScope.launch(Dispatchers.Default) {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            with(lazyTopicRepliesHandler.get()) {
                val newReplyData = stateData.sendNewReplyUiData
                clearNewReplyContent(newReplyData)
            }
        }
    }

    fun removeAttachmentFromNewReply(removedItem: TopicAttachedMediaUiData) {
        // Removes the attachment from the new reply. This job is registered in dialogInsideJobs.
        dialogInsideJobs.add(
            viewModelScope.launch(Dispatchers.Default) {
                val stateData = _dialogState.value
                if (stateData !is ForumDialogState.Replies) return@launch

                with(lazyTopicRepliesHandler.get()) {
                    val newReplyData = stateData.sendNewReplyUiData
                    removeAttachmentFromNewReply(newReplyData, removedItem)
                }
            }
        )
    }

    fun onReplyClicked(repliedItem: ReplyContentItem) {
        // Passes the tapped reply to the handler together with the new reply's data.
        viewModelScope.launch(Dispatchers.Default) {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            with(lazyTopicRepliesHandler.get()) {
                val newReplyData = stateData.sendNewReplyUiData
                onReplyClicked(newReplyData, repliedItem)
            }
        }
    }

    fun onAddPhotoToNewReply(photoUri: Uri) {
        // Shares its key with onAddPhotosToNewReply, so a new pick cancels the compression of
        // photos picked before.
        jobMap["JOB_COMPRESS_AND_ADD_PHOTO_FOR_NEW_REPLY"].cancelSafeIfRunning()
        val job = viewModelScope.launch(Dispatchers.Default) {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            with(lazyTopicRepliesHandler.get()) {
                val newReplyData = stateData.sendNewReplyUiData
                onAddImageForNewReply(newReplyData, photoUri) {
                    // The handler calls this lambda when the image cannot be added, and a toast is
                    // shown.
                    lazyToastUseCase.get().showToast(R.string.unable_to_add_new_image)
                }
            }
        }
        jobMap["JOB_COMPRESS_AND_ADD_PHOTO_FOR_NEW_REPLY"] = job
        dialogInsideJobs.add(job)
    }

    fun onAddPhotosToNewReply(imageUris: List<Uri>) {
        jobMap["JOB_COMPRESS_AND_ADD_PHOTO_FOR_NEW_REPLY"].cancelSafeIfRunning()
        val job = viewModelScope.launch(Dispatchers.Default) {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            with(lazyTopicRepliesHandler.get()) {
                val newReplyData = stateData.sendNewReplyUiData
                // The failure callback gets the number of images that could not be added. More
                // than one shows the plural message (3 gives the message with 3), exactly one
                // shows the singular message, and zero shows nothing.
                addImagesForNewReply(newReplyData, imageUris, onFailure = { numAddedImages ->
                    when {
                        numAddedImages > 1 -> {
                            val msg = appContext.getString(
                                R.string.unable_to_add_num_arg_images,
                                numAddedImages
                            )
                            showBottomToast(message = msg)
                        }
                        numAddedImages == 1 -> {
                            val msg = appContext.getString(R.string.unable_to_add_one_image)
                            showBottomToast(message = msg)
                        }
                    }
                })
            }
        }
        jobMap["JOB_COMPRESS_AND_ADD_PHOTO_FOR_NEW_REPLY"] = job
        dialogInsideJobs.add(job)
    }




    fun addNewVideoToNewReply(videoUri: Uri) {
        val job: Job = viewModelScope.launch(Dispatchers.Default) {
            val dialogState = _dialogState.value ?: return@launch
            if (dialogState !is ForumDialogState.Replies) return@launch

            val replyHandler = lazyTopicRepliesHandler.get()
            val newReplyUiData = dialogState.sendNewReplyUiData

            // A blank error message from the handler is replaced with the default video error
            // string before the toast.
            replyHandler.addNewVideoToNewReply(newReplyUiData, videoUri) { errorMessage ->
                var currentErrorMessage = errorMessage
                if (currentErrorMessage.isBlank()) {
                    currentErrorMessage = appContext.getString(R.string.unable_to_add_new_video)
                }
                showBottomToast(message = currentErrorMessage)
            }
        }
        dialogInsideJobs.add(job)
    }

    // Removes the topic from the cache and the UI, then closes the sheet. The toast appears 500 ms
    // later, using topic_was_deleted when no message is given.
    internal fun removeTopicAndShowToast(topicId: Int, message: String = "") {
        removeTopicFromCacheAndUiState(topicId = topicId)
        // closeDialogAndBottomSheet launches its own coroutine, so the sheet is closed in parallel
        // with the timed toast below.
        closeDialogAndBottomSheet()
        viewModelScope.launch(Dispatchers.Default) {
            delay(500)
            var currentMessage = message
            if (currentMessage.isBlank()) {
                currentMessage = appContext.getString(R.string.topic_was_deleted)
            }
            showBottomToast(message = currentMessage)
        }
    }

    private fun removeTopicFromCacheAndUiState(topicId: Int) {
        // Both transforms return null for the deleted topic and the item unchanged for every other
        // id.
        lazyForumDataManager.get().updateCacheAndUiState(
            topicId = topicId,
            cacheTransform = { if (it.id == topicId) null else it },
            uiItemTransform = {
                if (it is TopicItemUiData && it.topicId == topicId) null else it
            }
        )
    }

    fun deleteReply(deletedReplyId: Long, parentCommentId: Long?) {
        // The handler returns a flow. Thrown errors go to deleteReplyJobCatch, and each value goes
        // to DeleteReplyJobCollector with the Replies state taken at launch.
        val job: Job = viewModelScope.launch(Dispatchers.IO) {
            val dialogState = _dialogState.value ?: return@launch
            if (dialogState !is ForumDialogState.Replies) return@launch

            val replyHandler = lazyTopicRepliesHandler.get()
            val pagerUiState = dialogState.contentPagerUiState
            val result = replyHandler.deleteReply(
                replyId = deletedReplyId,
                parentCommentId = parentCommentId,
                repliesContentUiState = pagerUiState,
            )
            result.catch { deleteReplyJobCatch(this, it) }
                .collect(DeleteReplyJobCollector(this@ForumViewModel, dialogState))
        }
        dialogInsideJobs.add(job)
    }

    // Skips when the last run for this forum was under 1 s ago or fromIndex is not past the last
    // recorded index. A forum with no log has a time of 0 and an index of 0, so fromIndex 0 never
    // passes. Example: log index 4 and fromIndex 5 with 20 items record index 7, so a later
    // fromIndex of 6 is skipped.
    fun preloadDataOfTopicListFrom(forumId: Int, fromIndex: Int) {
        val preloadLogData = preloadForTopicItemsLogMap[forumId]
        val lastRunTime = preloadLogData?.lastTime ?: 0L
        val currentRunTime = System.currentTimeMillis()
        val isPreview1S = (currentRunTime - lastRunTime) < (1000L * 1)
        if (isPreview1S || fromIndex <= (preloadLogData?.lastIndex ?: 0)) return
        val tabMutableState = getTabUiMutableState(forumId)
        val screenData = tabMutableState.value
        val topicUiItems = screenData.topicUiItems
        // Capped at the last index: with 6 items, fromIndex 5 gives 5. An empty list gives -1.
        // Only the log stores this value; the job gets fromIndex and the list.
        val toIndex = (fromIndex + 2).coerceAtMost(topicUiItems.size - 1)
        preloadForTopicItemsLogMap[forumId] = PreloadLogData(
            lastTime = currentRunTime,
            lastIndex = toIndex
        )
        // Cancel last preload job
        jobMap["JOB_PRELOAD_ATTACHMENT_DATA"].cancelSafeIfRunning()
        val preloadJob: Job = viewModelScope.launch(Dispatchers.IO) {
            preloadDataOfTopicListFromJob(
                fromIndex = fromIndex,
                uiItems = topicUiItems,
            )
        }
        jobMap["JOB_PRELOAD_ATTACHMENT_DATA"] = preloadJob
    }

    fun preloadDataOfRepliesFrom(fromIndex: Int) {
        val currentRunTime = System.currentTimeMillis()
        // Same throttle as preloadDataOfTopicListFrom, using the single log for the open sheet,
        // which openCommentBottomSheet resets. Nothing runs unless the Replies sheet is open.
        val isPreview1S = (currentRunTime - preloadForReplyItemsLog.lastTime) < TimeUnit.SECONDS.toMillis(1)
        if (isPreview1S || fromIndex <= preloadForReplyItemsLog.lastIndex) return
        val currentDialogState = _dialogState.value
        if (currentDialogState !is ForumDialogState.Replies) return
        val pagerUiState = currentDialogState.contentPagerUiState
        val repliesState = pagerUiState.repliesPageState.value
        val uiItems = repliesState.uiItems
        val toIndex = (fromIndex + 2).coerceAtMost(uiItems.size - 1)
        preloadForReplyItemsLog = PreloadLogData(
            lastTime = currentRunTime,
            lastIndex = toIndex
        )
        // Cancel last preload job
        jobMap["JOB_PRELOAD_ATTACHMENT_OF_REPLIES"].cancelSafeIfRunning()
        val preloadJob: Job = viewModelScope.launch(Dispatchers.IO) {
            preloadDataOfRepliesFromJob(
                fromIndex = fromIndex,
                replyItems = uiItems,
            )
        }
        jobMap["JOB_PRELOAD_ATTACHMENT_OF_REPLIES"] = preloadJob
    }

    fun initExoPlayerPool() {
        // Runs on Main. A screen size of 0 by 0 is replaced with ExoPlayerUtils.DEFAULT_SIZE
        // before it is used as the forum pool's largest video size.
        viewModelScope.launch(Dispatchers.Main) {
            // Prepare the forum and reply exoplayer pools
            val screenSize = ScreenUtils.getScreenSize(appContext)
                .takeUnless { it == Size(0, 0) }
                ?: ExoPlayerUtils.DEFAULT_SIZE
            val fullScreenSize = screenSize.run { Size(width, height) }

            // The forum pool starts with one full-screen player; the reply pool starts empty.
            forumExoPlayerPool.initialize(
                initialPlayerNumber = 1,
                maxVideoSize = fullScreenSize,
            )

            // A square of 150 dp converted to pixels. At a density of 2.75, 412.5 rounds to 413
            // pixels a side.
            val playerSize = (appContext.resources.displayMetrics.density * 150)
                .roundToInt()
            replyExoPlayerPool.initialize(
                initialPlayerNumber = 0,
                maxVideoSize = Size(playerSize, playerSize),
            )
        }
    }

    // Shows the message inside the replies page as one that dismisses itself. It does nothing
    // unless the Replies sheet is open.
    internal fun showToastOnReplyBottomSheet(message: String) {
        val dialogState = _dialogState.value ?: return
        if (dialogState !is ForumDialogState.Replies) return
        val repliesPageUiState = dialogState.contentPagerUiState
        val repliesUiState = repliesPageUiState.repliesPageState.value
        repliesUiState.showAutoDismissMessage(message)
    }

    fun openPayWallScreen() {
        viewModelScope.launch {
            // Navigation to the upgrade screen goes through DashboardNavigator, not through
            // navigationState.
            lazyDashboardNavigator.get().openUpgradeScreen()
        }
    }

    override fun onCleared() {
        // The mention use case's work is cancelled before the base class clears the view model.
        lazyHandleMentionUseCase.get().cancelAll()
        super.onCleared()
    }
}
