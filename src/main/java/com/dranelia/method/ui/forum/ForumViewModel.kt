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

class ForumViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val gson: Gson,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val lazyUserActivityRepository: Lazy<ActivityUserLogRepository>,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val lazyForumRepository: Lazy<ForumRepository>,
    private val lazyDataStore: Lazy<AppDataStore>,
    private val lazyDraneliaEventTimer: Lazy<DraneliaEventTimer>,
    private val lazyForumDataManager: Lazy<ForumDataManager>,
    private val lazyReactionsUseCase: Lazy<TopicReactionsUseCase>,
    private val lazyUserRepository: Lazy<UserProfileRepository>,
    private val lazyDeleteTopicUseCase: Lazy<DeleteTopicUseCase>,
    private val lazyIsLitePurchaseRollingUseCase: Lazy<IsLitePurchaseRollingUseCase>,
    private val lazySendNewReplyUseCase: Lazy<SendNewReplyUseCase>,
    private val lazyTopicRepliesHandler: Lazy<TopicRepliesHandler>,
    private val lazyHandleMentionUseCase: Lazy<HandleMentionUseCase>,
    private val lazyHandleEventsUseCase: Lazy<HandleEventsForumScreenUseCase>,
    val forumExoPlayerPool: ExoPlayerPool,
    val replyExoPlayerPool: ExoPlayerPool,
    private val lazyPreloadData: Lazy<PreloadDataUseCase>,
    private val lazyDashboardNavigator: Lazy<DashboardNavigator>,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    // Null means no challenge forum id is set.
    private var challengeForumId: Int? = null

    private var loadForumIdWaitForUserProfileReloaded: Int? = null

    // A concurrent map, so jobs can be stored and removed from coroutines on different dispatchers
    // without external locking. Each key holds at most one Job.
    private val jobMap = ConcurrentHashMap<String, Job>()
    private var dialogInsideJobs: MutableList<Job> = mutableListOf()
    private var isFirstLoadScreen = true
    private var isInChallengePeriod = AtomicBoolean(false)
    private var didOpenSignupChallengeWebPage = AtomicBoolean(false)

    // init preload log data class
    private var preloadForReplyItemsLog: PreloadLogData = PreloadLogData()
    // A LinkedHashMap keeps topic entries in the order they were first inserted. Re-putting an
    // existing key does not move it.
    private val preloadForTopicItemsLogMap = LinkedHashMap<Int, PreloadLogData>()

    private var isUserChangedForumSubscribe = AtomicBoolean(false)

    private var _forums: List<Forum> = emptyList()
    // Exposes the current list. A new assignment replaces the list, so callers holding the old
    // reference keep the old contents.
    val forums: List<Forum> get() = _forums

    private var _tags: List<HashTagResponse> = emptyList()
    val tags: List<HashTagResponse> get() = _tags

    /**
     * STATE
     */
    private val _screenUiState = MutableStateFlow(ForumUiData())
    // Each public flow is a read-only view, so only this ViewModel can change the state behind it.
    val screenUiState = _screenUiState.asStateFlow()

    private val _searchFieldState = MutableStateFlow(ForumSearchUiState())
    val searchBoxUiState = _searchFieldState.asStateFlow()

    private val _navigationState = MutableStateFlow<ForumNavigationState>(ForumNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()

    private val _dialogState = MutableStateFlow<ForumDialogState>(ForumDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    private val _replyUiState = MutableStateFlow(TopicReplyFieldUiData())
    val replyUiState = _replyUiState.asStateFlow()

    // Starts as an empty persistent list, so no suggestions are shown until the mention use case
    // emits.
    private val _mentionListState = MutableStateFlow<ImmutableList<SuggestUserData>>(
        persistentListOf()
    )
    val mentionListState = _mentionListState.asStateFlow()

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
            // The tab index is always stored, but it reaches the screen state only after the
            // screen is in Success; before that it is held in the field alone. An equal value is
            // skipped so the state flow does not emit again for no change.
            field = value
            val currentUiData = _screenUiState.value
            if (currentUiData.screenState is ForumScreenState.Success && currentUiData.selectedTabIndex != value) {
                _screenUiState.update { it.copy(selectedTabIndex = value) }
            }
        }

    private fun collectMentionsState() {
        viewModelScope.launch(Dispatchers.IO) {
            // run calls initCollectActiveMention before returning mentionsState, so the use case
            // is set up before the flow is collected. collectLatest drops work for a stale
            // emission once a newer list arrives.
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

    // The state collectors are started first, then showTourIfNeeded, then the player pools and the
    // mention collector. The float workout collector is launched last.
    init {
        collectStateRemoteConfig()
        collectStateUserProfile()
        listenEvents()

        showTourIfNeeded()

        initExoPlayerPool()
        collectMentionsState()

        viewModelScope.launch(Dispatchers.IO) {
            // this@ForumViewModel is needed because a plain this inside launch refers to the
            // coroutine scope. The collector runs on the IO dispatcher and is cancelled with
            // viewModelScope.
            lazyFloatWorkoutController.get().state.collect(FloatWorkoutStateCollector(this@ForumViewModel))
        }
    }
}
