/*
 * Holds the state of one forum topic and the actions on it, as StateFlows and pager state that the
 * UI observes and calls into. A topic arrives either through readArguments for the topic screen,
 * or through loadTopicData and openEditDeleteBottomSheet for a topic in a list. All three set
 * currentTopicId, which many actions read first and which makes them return early when null.
 * Network work runs in viewModelScope on the IO dispatcher, and a job stored in jobMap under a key
 * cancels the earlier job with that key. Results are applied by handler and collector objects,
 * such as ShowReplyReactionsHandler, that are given this view model and write to its internal
 * state.
 */
package com.dranelia.method.ui.forum.topic

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Size
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.common.compose.utils.ScreenUtils
import com.dranelia.method.common.compose.video.ExoPlayerUtils
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.common.dataHelper.models.data.isTrial
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.CommonConfigUtil
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.challenge.IsLitePurchaseRollingUseCase
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.ChallengeEventState
import com.dranelia.method.ui.forum.model.DeleteTopicType
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.SendNewReplyUiData
import com.dranelia.method.ui.forum.model.SuggestUserData
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import com.dranelia.method.ui.forum.model.TopicReactionsComposeUiData
import com.dranelia.method.ui.forum.model.TopicRepliesContentType
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.model.TopicTagData
import com.dranelia.method.ui.forum.topic.model.TopicBottomSheetState
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData
import com.dranelia.method.ui.forum.topic.model.TopicDetailsUiData
import com.dranelia.method.ui.forum.topic.model.TopicDialogState
import com.dranelia.method.ui.forum.topic.model.TopicForegroundBottomSheetState
import com.dranelia.method.ui.forum.topic.model.TopicNavigationState
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.HandleMentionUseCase
import com.dranelia.method.ui.forum.usecases.PreloadDataUseCase
import com.dranelia.method.ui.forum.usecases.SendNewReplyUseCase
import com.dranelia.method.ui.forum.usecases.TopicRepliesHandler
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A top-level set shared by every instance, so an edit event id is accepted by only the first
 * collector that adds it. add returns false for an id already present, and the synchronized block
 * guards the set because collectors run on IO threads.
 */
val topicScreenConsumedEvents = hashSetOf<String>()

/**
 * The key of the topic's own player, which releaseExoPlayers frees while leaving the pool's other
 * players.
 */
private const val KEY_EXO_PLAYER_FOR_TOPIC_DETAILS = "KEY_EXO_PLAYER_FOR_TOPIC_DETAILS"

/**
 * Drives one topic: its details, the paged comments and their replies, reactions, the reply
 * composer with mentions and attachments, subscribing, the challenge sign-up banner and the
 * edit/delete/report sheets. The topic screen (TopicFragment) reads its arguments through
 * [readArguments]; the topic lists (search, tags, subscriptions) open a topic's replies sheet
 * through [loadTopicData].
 */
@HiltViewModel
class TopicViewModelV2 @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val fileHandler: FileHandler,
    internal val gson: Gson,
    private val reactTopicUseCase: TopicReactionsUseCase,
    internal val apiHandler: ApiHandlerUseCaseV2,
    private val deleteTopicUseCase: DeleteTopicUseCase,
    private val isLitePurchaseRollingUseCase: Lazy<IsLitePurchaseRollingUseCase>,
    private val forumRepository: ForumRepository,
    private val appLaunchUseCase: AppLaunchUseCase,
    internal val lazyForumDataManager: Lazy<ForumDataManager>,
    private val lazySendNewReplyUseCase: Lazy<SendNewReplyUseCase>,
    private val lazyAppEventStore: Lazy<AppEventStore>,
    internal val lazyTopicRepliesHandler: Lazy<TopicRepliesHandler>,
    val topicExoPlayerPool: ExoPlayerPool,
    val replyExoPlayerPool: ExoPlayerPool,
    private val lazyPreloadData: Lazy<PreloadDataUseCase>,
    internal val lazyHandleMentionUseCase: Lazy<HandleMentionUseCase>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    // region state
    internal val _uiState = MutableStateFlow(TopicDetailsUiData())
    /**
     * A read-only view; the handlers outside this class write through the internal mutable field.
     */
    val uiState: StateFlow<TopicDetailsUiData> = _uiState.asStateFlow()

    /**
     * The mention suggestions, filled from the mention use case's state by the collector started
     * in init.
     */
    internal val _mentionListState = MutableStateFlow<ImmutableList<SuggestUserData>>(persistentListOf())
    val mentionListState: StateFlow<ImmutableList<SuggestUserData>> = _mentionListState.asStateFlow()

    /**
     * The reply field's text and mentions; sendNewReplyV2 resets it to the default value before
     * the request starts.
     */
    private val _replyUiState = MutableStateFlow(TopicReplyFieldUiData())
    val replyUiState: StateFlow<TopicReplyFieldUiData> = _replyUiState.asStateFlow()

    /**
     * Null means no challenge banner is shown.
     */
    private val _challengeState = MutableStateFlow<ChallengeEventState?>(null)
    val challengeState: StateFlow<ChallengeEventState?> = _challengeState.asStateFlow()

    /**
     * The UI must call resetStateNavigation after acting, because a StateFlow does not emit a
     * value equal to its current one, so the same navigation would otherwise not fire again.
     */
    private val _navigationState = MutableStateFlow<TopicNavigationState>(TopicNavigationState.StandBy)
    val navigationState: StateFlow<TopicNavigationState> = _navigationState.asStateFlow()

    private val _dialogState = MutableStateFlow<TopicDialogState>(TopicDialogState.StandBy)
    val dialogState: StateFlow<TopicDialogState> = _dialogState.asStateFlow()

    /**
     * Internal so that ShowReplyReactionsHandler can open the reaction sheet.
     */
    internal val _bottomSheetState = MutableStateFlow<TopicBottomSheetState>(TopicBottomSheetState.StandBy)
    val bottomSheetState: StateFlow<TopicBottomSheetState> = _bottomSheetState.asStateFlow()

    /**
     * A second sheet drawn above the first, used for the delete and report actions on a reply.
     */
    private val _bottomSheetLevel2 =
        MutableStateFlow<TopicForegroundBottomSheetState>(TopicForegroundBottomSheetState.StandBy)
    val bottomSheetLevel2: StateFlow<TopicForegroundBottomSheetState> = _bottomSheetLevel2.asStateFlow()

    /**
     * Reaction and count data of the open topic; onSuccess of loadTopicData replaces it, and
     * resetStateSyncTopicData clears it.
     */
    internal val _topicSyncDataState = MutableStateFlow(TopicReactionSyncData())
    val topicSyncDataState: StateFlow<TopicReactionSyncData> = _topicSyncDataState.asStateFlow()

    /** The comments and replies of the open topic, and the reactions page of the replies sheet. */
    val repliesComposedUiState = TopicRepliesPagerUiState()

    /** The "who reacted" sheet of the topic or of a reply. */
    val reactionsComposeUiData = TopicReactionsComposeUiData()

    /** What is being composed in the reply field: the replied item and the attachments. */
    val sendReplyComposeData = SendNewReplyUiData()

    // True while either pool has a player playing
    val hasActivePlayerState: StateFlow<Boolean> = combine(
        topicExoPlayerPool.hasActivePlayerState,
        replyExoPlayerPool.hasActivePlayerState,
    ) { isTopicPlayerActive, isReplyPlayerActive ->
        isTopicPlayerActive || isReplyPlayerActive
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), false)
    // endregion

    // region topic data
    internal var cacheTopicResponse: TopicResponse? = null
    /**
     * A read-only view of cacheTopicResponse.
     */
    val currentTopic: TopicResponse? get() = cacheTopicResponse
    /**
     * Set by readArguments, loadTopicData and openEditDeleteBottomSheet. The edit-event filter in
     * init, the reply count update and the delete and react actions all go by this value.
     */
    var currentTopicId: Int? = null
        private set
    /**
     * Only a fallback for the challenge sign-up when the remote config gives no forum.
     */
    private var currentForumId: Int? = null

    /** The comment (and reply) a notification asked to show first; taken by the first page. */
    internal var mustPinCommentId: Long? = null
    /**
     * Read once by onViewMoreRepliesClicked and then cleared.
     */
    internal var pinReplyId: Long? = null
    /**
     * Kept so a reload after a failed profile fetch asks for the same notifications again.
     */
    internal var notificationIds: List<Int>? = null

    /** True on the topic screen; false when the replies sheet is shown over a list of topics. */
    var isDetailsScreen: Boolean = false
        /**
         * Also decides whether a deleted topic closes the screen or only the sheet, and whether
         * reactions are synced back to the lists.
         */
        private set

    /**
     * Set from the edit-event collector and cleared by onScreenResumed, so each accepted edit
     * causes at most one reload.
     */
    private var isReloadNeededOnResume = false
    /**
     * The last of the three reaction requests, captured with its arguments so
     * retryLoadLastTopicReactions can repeat it exactly.
     */
    private var lastReactionsRequest: (() -> Unit)? = null
    /**
     * One job per key. Starting a job under a key cancels the running one first, except in
     * sendNewReplyV2, which overwrites the entry without cancelling.
     */
    private val jobMap = HashMap<String, Job>()
    // endregion

    init {
        // initCollectActiveMention runs before mentionsState is read, and each emitted value is
        // then applied to the suggestion list.
        viewModelScope.launch(Dispatchers.IO) {
            lazyHandleMentionUseCase.get().run {
                initCollectActiveMention()
                mentionsState
            }.collect { MentionListStateUpdater(this@TopicViewModelV2)(it) }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Only an event whose data is an Int equal to the current topic id counts; any other
            // data type never matches.
            lazyAppEventStore.get().getSharedFlow("EVENT_EDIT_TOPIC").collect { event ->
                if ((event.data as? Int) == currentTopicId &&
                    synchronized(topicScreenConsumedEvents) { topicScreenConsumedEvents.add(event.id) }
                ) {
                    // The edited topic is loaded again when this screen shows it next.
                    isReloadNeededOnResume = true
                }
            }
        }
    }

    /**
     * Reads the topic screen's arguments (topic JSON, "topicID", the pinned comment and reply,
     * the notification ids) and starts loading page 1.
     */
    fun readArguments(arguments: Bundle?) {
        // Set first, because the delete and reaction paths started below check it.
        isDetailsScreen = true
        val topic = arguments?.getString("topic")?.let {
            // Malformed JSON gives a null topic instead of an exception, and the id is then taken
            // from "topicID".
            runCatching { gson.fromJson(it, TopicResponse::class.java) }.getOrNull()
        }
        cacheTopicResponse = topic
        // The topic's id wins. Otherwise " 42 " becomes 42, while "abc" or a missing key leaves
        // null, which makes the page load below show an error.
        currentTopicId = topic?.id ?: arguments?.getString("topicID")?.trim()?.toIntOrNull()
        currentForumId = topic?.forumId
        // A pinned id that is missing or not a number becomes null, so nothing is pinned.
        mustPinCommentId = arguments?.getString("BUNDLE_PIN_COMMENT")?.trim()?.toLongOrNull()
        pinReplyId = arguments?.getString("BUNDLE_PIN_REPLY")?.trim()?.toLongOrNull()
        // For example, "3, 7,x" gives [3, 7]; text with no valid number gives null rather than an
        // empty list.
        notificationIds = arguments?.getString("notificationId")
            ?.split(',')
            ?.mapNotNull { it.trim().toIntOrNull() }
            ?.takeIf { it.isNotEmpty() }
        // With no parsed topic, the banner stays hidden.
        checkIfChallengeTopic(topic)
        // Not forced, since itemIndex is null and shouldUpdateUserProfile is false.
        callApiLoadTopicAndCommentsAtPage(forPage = 1, notificationIds = notificationIds)
    }

    fun initExoPlayerPool() {
        // The pools are set up on the main thread; onTopicTagClicked also switches there before
        // touching the players.
        viewModelScope.launch(Dispatchers.Main) {
            // A reported size of 0×0 falls back to the default size.
            val screenSize = ScreenUtils.getScreenSize(appContext)
                .takeUnless { it == Size(0, 0) }
                ?: ExoPlayerUtils.DEFAULT_SIZE
            topicExoPlayerPool.initialize(initialPlayerNumber = 1, maxVideoSize = screenSize)
            // Reply videos are capped at a 150 dp square; at a density of 2.0 that is 300 px, so
            // the cap is Size(300, 300).
            val replySize = (appContext.resources.displayMetrics.density * 150).roundToInt()
            // The reply pool starts with no players, while the topic pool starts with one.
            replyExoPlayerPool.initialize(initialPlayerNumber = 0, maxVideoSize = Size(replySize, replySize))
        }
    }

    /**
     * Loads one page of the topic's comments. Page 1 also refreshes the topic itself (title,
     * content, reactions) and applies a pinned comment.
     */
    fun callApiLoadTopicAndCommentsAtPage(
        forPage: Int,
        itemIndex: Int? = null,
        shouldUpdateUserProfile: Boolean = false,
        notificationIds: List<Int>? = null,
    ) {
        // Without a topic id, no request is made and the screen shows the generic error.
        val topicId = currentTopicId ?: run {
            _uiState.update {
                it.copy(screenState = ScreenStateV2.ERROR, errorMessageResId = R.string.something_went_wrong_try_again)
            }
            return
        }
        // Each page has its own key. Pages 1 and 2 can load at once, while asking for the same
        // page again cancels the earlier load.
        val jobKey = "JOB_LOAD_TOPIC_PAGE-$forPage"
        jobMap[jobKey].cancelSafeIfRunning()
        jobMap[jobKey] = viewModelScope.launch(Dispatchers.IO) {
            // Only page 1 can be forced: a pull-to-refresh passes itemIndex 0, and a profile
            // reload passes shouldUpdateUserProfile.
            val isReload = forPage == 1 && (shouldUpdateUserProfile || itemIndex != null)
            lazyTopicRepliesHandler.get().fetchTopicComments(
                topicId = topicId,
                page = forPage,
                forced = isReload,
                notificationIds = notificationIds,
                shimmerCount = 3,
                contentPagerUiState = repliesComposedUiState,
                pinCommentId = if (forPage == 1) mustPinCommentId else null,
                onTopicDeleted = { _, message -> TopicWasDeletedHandler(this@TopicViewModelV2)(topicId, message) },
                onFailure = { message ->
                    if (forPage == 1 && _uiState.value.screenState != ScreenStateV2.SUCCESS) {
                        // Only a failed first page with no successful content yet turns into the
                        // error screen; a later failure leaves the content as it is.
                        _uiState.update {
                            it.copy(screenState = ScreenStateV2.ERROR, errorMessage = message, isShowRetry = true)
                        }
                    }
                },
                onSuccess = { uiData, syncData, response ->
                    TopicPageLoadHandler(forPage, this@TopicViewModelV2)(uiData, syncData, response)
                }
            )
        }
    }

    fun reloadTopicData() {
        // REFRESHING is set before the forced page-1 load starts.
        _uiState.update { it.copy(screenState = ScreenStateV2.REFRESHING) }
        callApiLoadTopicAndCommentsAtPage(forPage = 1, itemIndex = 0)
    }

    fun onScreenResumed() {
        if (isReloadNeededOnResume) {
            // The flag is cleared before reloading, so a second resume does not reload again.
            isReloadNeededOnResume = false
            reloadTopicData()
        }
    }

    /** Fetches the user profile again (its challenge sign-up may have changed), then the topic. */
    fun reloadUserProfileAndTopicData() {
        // A second tap cancels the first profile reload, so only one collector is active.
        jobMap["JOB_RELOAD_USER_PROFILE"].cancelSafeIfRunning()
        jobMap["JOB_RELOAD_USER_PROFILE"] = viewModelScope.launch(Dispatchers.IO) {
            // The fetch is started before the state flow is collected, so the collector sees its
            // result.
            appLaunchUseCase.fetchUserProfile()
            appLaunchUseCase.getUserProfileStateFlow()
                .catchExceptionV2 { onReloadUserProfileError(it) }
                .collect(ReloadUserProfileCollector(this@TopicViewModelV2))
        }
    }

    internal suspend fun onReloadUserProfileError(error: ApiState.Error) {
        showBottomToast(error.message.ifBlank { appContext.getString(R.string.something_went_wrong) })
        // The topic is still reloaded after the error, forced through shouldUpdateUserProfile.
        callApiLoadTopicAndCommentsAtPage(forPage = 1, shouldUpdateUserProfile = true, notificationIds = notificationIds)
    }

    /** The first page keeps the attachments already shown when they did not change. */
    internal fun mergeAttachmentList(newUiState: TopicDetailsUiData): List<TopicDetailsAttachmentData> {
        val oldList = _uiState.value.listOfAttachment
        // Lists are compared element by element; when they are equal, the old instance is kept, so
        // the new state holds the same list object as before.
        return if (oldList == newUiState.listOfAttachment) oldList else newUiState.listOfAttachment
    }

    /** A challenge topic shows the sign-up banner until the user has signed up. */
    internal fun checkIfChallengeTopic(topic: TopicResponse?) {
        // With no current user, the user counts as not signed up.
        val isSignedUp = DataManager.instance.getCurrentUser()?.isSignedUpChallengeEvent == true
        _challengeState.value = if (topic?.isChallengeTopic == true && !isSignedUp) {
            ChallengeEventState.UNSIGNED_UP
        } else null
    }

    internal suspend fun onTopicWasDeleted(topicId: Int?, message: String? = null) {
        // The topic is removed from the shared forum data only when its id is known.
        if (topicId != null) lazyForumDataManager.get().onTopicDeleted(topicId)
        // A null or blank message falls back to the topic-deleted text.
        showBottomToast(message.orEmpty().ifBlank { appContext.getString(R.string.topic_was_deleted) })
        // On the topic screen, the screen closes; over a list, only the replies sheet closes.
        if (isDetailsScreen) {
            _navigationState.update { TopicNavigationState.TopicWasDeleted(topicId.toString()) }
        } else {
            closeBottomSheet()
        }
    }

    internal fun updateNewNumberOfRepliesForTopic(topicId: Int, numberOfReplies: Int) {
        // The count on this screen is set even if topicId is not the open topic.
        _uiState.update { it.copy(numberOfReplies = numberOfReplies) }
        // Both the cached topics and the list items are updated; only entries whose id equals
        // topicId change, and only list items of type TopicItemUiData.
        lazyForumDataManager.get().updateCacheAndUiState(
            topicId = topicId,
            cacheTransform = { if (it.id == topicId) it.copy(numberOfComments = numberOfReplies) else it },
            uiItemTransform = {
                if (it is com.dranelia.method.ui.forum.model.TopicItemUiData && it.topicId == topicId) {
                    it.copy(numberOfComments = numberOfReplies)
                } else it
            }
        )
    }
    // endregion

    // region navigation, sheets and dialogs
    fun onBackScreen() {
        _navigationState.update { TopicNavigationState.CloseScreen }
    }

    fun resetStateNavigation() {
        // Back to StandBy, so an equal navigation state later is a change that collectors see.
        _navigationState.update { TopicNavigationState.StandBy }
    }

    fun resetStateSyncTopicData() {
        _topicSyncDataState.update { TopicReactionSyncData() }
    }

    fun closeBottomSheet() {
        _bottomSheetState.update { TopicBottomSheetState.StandBy }
    }

    fun closeBottomSheetLv2() {
        _bottomSheetLevel2.update { TopicForegroundBottomSheetState.StandBy }
    }

    fun closeTopicScreenDialog() {
        _dialogState.update { TopicDialogState.StandBy }
    }

    /** Only the author gets the edit/delete sheet. */
    fun openEditTopicBottomSheet() {
        val topicId = currentTopicId ?: return
        // Players are paused before any sheet or dialog covers them, as in the other open actions
        // here.
        pausePlayingExoPlayers()
        _bottomSheetState.update { TopicBottomSheetState.EditDeleteTopic(topicId) }
    }

    /** The edit/delete sheet of a topic shown in a list. */
    fun openEditDeleteBottomSheet(topicPosition: Int) {
        // The value passed as topicPosition is used as the topic id, so a later deleteTopic acts
        // on this topic.
        currentTopicId = topicPosition
        cacheTopicResponse = lazyForumDataManager.get().getTopicById(topicPosition)
        _bottomSheetState.update { TopicBottomSheetState.EditDeleteTopic(topicPosition) }
    }

    fun openDialogConfirmDeleteTopic() {
        // The sheet closes before the confirm dialog opens, so only one of them is shown.
        closeBottomSheet()
        _dialogState.update { TopicDialogState.ConfirmDeleteTopic }
    }

    /** The author may delete a reply; anyone else may report it. */
    fun openMoreActionForReplyBottomSheet(replyId: Long, parentCommentId: Long?, isOwner: Boolean) {
        _bottomSheetLevel2.update {
            if (isOwner) TopicForegroundBottomSheetState.DeleteReply(replyId, parentCommentId)
            else TopicForegroundBottomSheetState.ReportReply
        }
    }

    fun previewAttachmentListWithStartAt(previewUiItems: ImmutableList<PreviewUiItem>, startIndex: Int) {
        pausePlayingExoPlayers()
        _dialogState.update { TopicDialogState.ReviewAttachmentList(startIndex, previewUiItems) }
    }

    /** Pauses the players before the tag's topics open over this screen. */
    suspend fun onTopicTagClicked(tag: TopicTagData) {
        // The players are paused on the main thread, because this suspend function may be called
        // from another dispatcher.
        withContext(Dispatchers.Main) { pausePlayingExoPlayers() }
    }
    // endregion

    // region players
    fun pausePlayingExoPlayers() {
        topicExoPlayerPool.pausePlayingPlayer()
        replyExoPlayerPool.pausePlayingPlayer()
    }

    fun resumeExoPlayers() {
        topicExoPlayerPool.resumePlayingPlayer()
        replyExoPlayerPool.resumePlayingPlayer()
    }

    fun releaseExoPlayers() {
        // Only the topic player under the topic key is freed, while every reply player is freed;
        // releaseAllExoPlayers frees both pools fully.
        topicExoPlayerPool.releasePlayer(KEY_EXO_PLAYER_FOR_TOPIC_DETAILS)
        replyExoPlayerPool.releaseAllPlayers()
    }

    fun releaseAllExoPlayers() {
        topicExoPlayerPool.releaseAllPlayers()
        replyExoPlayerPool.releaseAllPlayers()
    }

    fun preloadDataOfRepliesFrom(fromIndex: Int) {
        val items = repliesComposedUiState.repliesPageState.value.uiItems
        // For example, with 10 items, fromIndex 10 or -1 does nothing.
        if (fromIndex < 0 || fromIndex >= items.size) return
        // A new preload cancels the earlier one, so only the latest start position is worked on.
        jobMap["JOB_PRELOAD_ATTACHMENT_OF_REPLIES"].cancelSafeIfRunning()
        jobMap["JOB_PRELOAD_ATTACHMENT_OF_REPLIES"] = viewModelScope.launch(Dispatchers.IO) {
            lazyPreloadData.get().preloadAttachmentInReplyItemsFrom(fromIndex = fromIndex, replyItems = items)
        }
    }
    // endregion

    // region subscribe and challenge
    fun fetchToToggleSubscribeState() {
        val topicId = currentTopicId ?: return
        // Nothing happens while the subscribe button is disabled in the UI state.
        if (!_uiState.value.subscribeClickEnable) return
        // A new toggle cancels the collection of the earlier request.
        jobMap["JOB_SUBSCRIBE_TOPIC"].cancelSafeIfRunning()
        jobMap["JOB_SUBSCRIBE_TOPIC"] = viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(callbackFlow { SubscribedCheckFlowBlock(topicId.toString())(this) })
                .catch { error -> with(SubscribeStateErrorHandler(this@TopicViewModelV2)) { invoke(error) } }
                .collect(SubscribeStateCollector<Unit>(this@TopicViewModelV2))
        }
    }

    fun onChallengePopupClosed() {
        // The banner stays hidden until checkIfChallengeTopic sets it again.
        _challengeState.value = null
    }

    /**
     * Members, trial users and users who can still buy the lite plan sign up through the API;
     * anyone else is sent to the register page in the browser.
     */
    fun processSignupChallenge() {
        viewModelScope.launch(Dispatchers.IO) {
            val user = DataManager.instance.getCurrentUser()
            // The challenge data is used only while the remote config state is a Success;
            // otherwise it is null.
            val challengeData = (appLaunchUseCase.getRemoteConfigStateFlow().value as? ApiState.Success<RemoteConfigData>)
                ?.data?.challengeEventData
            // Any one of member, trial, or a true result from the lite-purchase use case allows
            // signing up through the API.
            val canSignUpInApp = user.isMember() || user.isTrial() ||
                isLitePurchaseRollingUseCase.get().invoke(challengeData, user)
            if (!canSignUpInApp) {
                val link = challengeData?.registerLink
                // A missing or blank register link shows a toast instead of opening the browser.
                if (link.isNullOrBlank()) {
                    showBottomToast(R.string.failed_to_open_the_register_challenge_page)
                    return@launch
                }
                _navigationState.update {
                    TopicNavigationState.OpenWebBrowser(
                        CommonConfigUtil.getFullRegisterLinkForUser(link, user?.uuid.orEmpty())
                    )
                }
                return@launch
            }
            // The config's forum is used when it is above 0, then the current forum, then the
            // cached topic's forum. For example, a challenge forum of 0 with a current forum of 12
            // gives 12.
            val forumId = challengeData?.challengeForumId?.takeIf { it > 0 } ?: currentForumId ?: currentTopic?.forumId
            if (forumId == null) {
                showBottomToast(R.string.failed_to_sign_up_challenge_you_might_wait_a_moment_or_close_then_reopen)
                return@launch
            }
            ApiSwitcher.selectApiFlow(
                newApi = { forumRepository.registerChallengeDotNet(DataManager.authKey, forumId) },
                oldApi = { forumRepository.registerChallenge(DataManager.authKey, forumId) },
            )
                .let { apiHandler.handleRequest(it) }
                .catchExceptionV2 { showBottomToast(it.message) }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> _challengeState.value = ChallengeEventState.LOADING
                        is ApiState.Error -> {
                            // The banner goes back to sign-up, so the user can try again.
                            _challengeState.value = ChallengeEventState.UNSIGNED_UP
                            showBottomToast(state.message.ifBlank {
                                appContext.getString(R.string.failed_to_sign_up_challenge_you_might_wait_a_moment_or_close_then_reopen)
                            })
                        }
                        is ApiState.Success -> {
                            // Hiding the banner, fetching the profile again and emitting the forum
                            // reload event follow a successful sign-up.
                            _challengeState.value = null
                            appLaunchUseCase.fetchUserProfile()
                            lazyAppEventStore.get().emitEvent("EVENT_RELOAD_FORUM_DATA")
                        }
                    }
                }
        }
    }
    // endregion

    // region delete
    fun deleteTopic() {
        // The id is read when the delete starts, so a topic opened later in the same view model is
        // not affected.
        val topicId = currentTopicId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            ApiSwitcher.selectApiFlow(
                newApi = { deleteTopicUseCase.deleteTopicDotNet(topicId.toString(), DeleteTopicType.TOPIC.type) },
                oldApi = { deleteTopicUseCase.deleteTopic(topicId.toString(), DeleteTopicType.TOPIC.type) },
            )
                .let { apiHandler.handleRequest(it) }
                .catchExceptionV2 { DeleteTopicErrorBranch(this@TopicViewModelV2)(it) }
                .collect(DeleteTopicStateCollector(this@TopicViewModelV2, topicId))
        }
    }

    /** The topic is shown again and the failure reported. */
    internal fun onDeleteTopicError(error: ApiState.Error) {
        // The screen goes back to SUCCESS, so it leaves any state set while deleting.
        _uiState.update { it.copy(screenState = ScreenStateV2.SUCCESS) }
        showBottomToast(error.message.ifBlank { "Failed to delete the topic" })
    }

    fun deleteReply(replyId: Long, parentCommentId: Long? = null) {
        // The reply sheet closes before the request starts.
        closeBottomSheetLv2()
        // Captured now, so the handlers get the id of the topic open at the time of the tap.
        val topicId = currentTopicId
        viewModelScope.launch(Dispatchers.IO) {
            lazyTopicRepliesHandler.get()
                .deleteReply(replyId, parentCommentId, repliesComposedUiState)
                .catchExceptionV2 { DeleteReplyErrorHandler(topicId, this@TopicViewModelV2)(it) }
                .collect(DeleteReplyStateCollector(topicId, this@TopicViewModelV2))
        }
    }
    // endregion

    // region reactions
    fun reactTopic(reaction: TopicReactionEnum) {
        val topicId = currentTopicId ?: return
        // Changing the reaction quickly cancels the collection of the earlier request.
        jobMap["JOB_REACT_TOPIC"].cancelSafeIfRunning()
        jobMap["JOB_REACT_TOPIC"] = viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(reactTopicUseCase.reactTopicOrReply(topicId, reaction.emotionId))
                .catch { ReactTopicErrorHandler(this@TopicViewModelV2).handle(this, it) }
                .collect(ReactTopicCollector(this, this@TopicViewModelV2, topicId, reaction))
        }
    }

    /** Shows who reacted to the topic. */
    fun showTopicReactions(reactionCount: Int) {
        val topicId = currentTopicId ?: return
        pausePlayingExoPlayers()
        // Reactions are synced to the lists only when the topic was opened from a list.
        fetchTopicReactions(topicId, reactionCount, isSyncTopicData = !isDetailsScreen)
    }

    /** Shows who reacted to a topic of a list. */
    fun onForumTopicReactionsClicked(topicId: Int, numberOfReactions: Int) {
        fetchTopicReactions(topicId, numberOfReactions, isSyncTopicData = true)
    }

    private fun fetchTopicReactions(topicId: Int, numberOfReactions: Int, isSyncTopicData: Boolean) {
        // The closure calls this method again, so a retry stores the same request once more.
        lastReactionsRequest = { fetchTopicReactions(topicId, numberOfReactions, isSyncTopicData) }
        // All three reaction requests share one key, so only the latest of them keeps running.
        jobMap["JOB_FETCH_REACTIONS"].cancelSafeIfRunning()
        jobMap["JOB_FETCH_REACTIONS"] = viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(reactTopicUseCase.fetchListUserReactions(topicId.toLong()))
                .catch { error -> with(TopicReactionsErrorHandler(this@TopicViewModelV2)) { invoke(error) } }
                .collect(TopicReactionsStateCollector<Unit>(this@TopicViewModelV2, numberOfReactions, topicId, isSyncTopicData))
        }
    }

    /** Shows who reacted to a reply, in the reactions sheet. */
    fun showBottomSheetReactionsForReply(replyId: Long, numberOfReactions: Int) {
        lastReactionsRequest = { showBottomSheetReactionsForReply(replyId, numberOfReactions) }
        jobMap["JOB_FETCH_REACTIONS"].cancelSafeIfRunning()
        jobMap["JOB_FETCH_REACTIONS"] = viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(reactTopicUseCase.fetchListUserReactions(replyId))
                .catch { error -> with(ReplyReactionsErrorHandler(this@TopicViewModelV2)) { invoke(error) } }
                .collect(ReplyReactionsStateCollector<Unit>(ShowReplyReactionsHandler(this@TopicViewModelV2, numberOfReactions, currentTopicId)))
        }
    }

    /** Shows who reacted to a reply on the reactions page of the replies sheet. */
    fun switchToShowReactionsContent(replyId: Long, numberOfReactions: Int) {
        // The page switches to reactions before the request, so its loading state is visible.
        repliesComposedUiState.switchContentType(TopicRepliesContentType.REACTIONS)
        lastReactionsRequest = { switchToShowReactionsContent(replyId, numberOfReactions) }
        jobMap["JOB_FETCH_REACTIONS"].cancelSafeIfRunning()
        jobMap["JOB_FETCH_REACTIONS"] = viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(reactTopicUseCase.fetchListUserReactions(replyId))
                .catch { error -> with(ReplyReactionsErrorHandler(this@TopicViewModelV2)) { invoke(error) } }
                .collect(ReplyReactionsStateCollector<Unit>(SwitchReactionsContentHandler(this@TopicViewModelV2, numberOfReactions, currentTopicId)))
        }
    }

    fun onSwitchBackRepliesContent() {
        repliesComposedUiState.switchContentType(TopicRepliesContentType.REPLIES)
    }

    fun retryLoadLastTopicReactions() {
        // Does nothing before any reaction request has been made.
        lastReactionsRequest?.invoke()
    }

    /**
     * Counts of 0 and 1 use the singular text, and 2 or more use the plural text with the count.
     */
    internal fun getTitleOfTopicReactions(numberOfReactions: Int): String =
        if (numberOfReactions > 1) appContext.getString(R.string.reactions_to_this_post, numberOfReactions)
        else appContext.getString(R.string.reaction_to_this_post, numberOfReactions)

    internal fun getTitleOfCommentReactions(numberOfReactions: Int): String =
        lazyTopicRepliesHandler.get().getTitleOfCommentReactions(numberOfReactions)

    fun reactReply(replyItem: ReplyContentItem, reaction: TopicReactionEnum) {
        // The key includes the comment id, so reactions to different replies run together, while a
        // second reaction to the same reply cancels the first.
        val jobKey = "JOB_REACT_REPLY-${replyItem.commentId}"
        jobMap[jobKey].cancelSafeIfRunning()
        jobMap[jobKey] = viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(reactTopicUseCase.reactTopicOrReply(replyItem.commentId.toInt(), reaction.emotionId))
                .catch { ReactReplyErrorHandler(this@TopicViewModelV2).handle(this, it) }
                .collect(
                    ReactReplyCollector(this, Ref.ObjectRef(), this@TopicViewModelV2, replyItem, reaction, currentTopicId)
                )
        }
    }
    // endregion

    // region replies
    /** Opens the replies sheet of a topic shown in a list and loads its first comments. */
    fun loadTopicData(topicId: Int, page: Int, numberOfComments: Int) {
        // From here on, a deleted topic closes only the sheet and reactions are synced to the
        // lists.
        isDetailsScreen = false
        // The reply draft and replies are kept when the same topic opens again, and cleared when a
        // different topic opens.
        if (currentTopicId != topicId) resetRepliesContentState()
        currentTopicId = topicId
        // The topic and its forum come from the shared forum data; if the topic is not found, both
        // are null.
        cacheTopicResponse = lazyForumDataManager.get().getTopicById(topicId)
        currentForumId = cacheTopicResponse?.forumId
        _bottomSheetState.update { TopicBottomSheetState.ShowReplies(topicId) }
        // This load is not stored in jobMap, so opening the sheet again does not cancel an earlier
        // load.
        viewModelScope.launch(Dispatchers.IO) {
            lazyTopicRepliesHandler.get().fetchTopicComments(
                topicId = topicId,
                page = page,
                shimmerCount = numberOfComments.coerceIn(1, 3),
                contentPagerUiState = repliesComposedUiState,
                onTopicDeleted = { _, message -> onTopicWasDeleted(topicId, message) },
                onSuccess = { _, syncData, response ->
                    lazyHandleMentionUseCase.get().forumId = response.topics?.firstOrNull()?.forumId
                    _topicSyncDataState.update { syncData }
                    lazyForumDataManager.get().syncTopicData(syncData)
                }
            )
        }
    }

    fun resetRepliesContentState() {
        // All four reset steps are needed, or the next topic would show the old page, attachments
        // or reply text.
        repliesComposedUiState.switchContentType(TopicRepliesContentType.REPLIES)
        repliesComposedUiState.updateContentState { TopicRepliesPageUiState() }
        sendReplyComposeData.resetData()
        _replyUiState.update { TopicReplyFieldUiData() }
    }

    fun onViewMoreRepliesClicked(parentCommentId: Long, page: Int) {
        // Captured now, for the deletion path, in case another topic opens before the response.
        val topicId = currentTopicId
        // A pinned reply is asked for with the first page of its comment's replies only.
        val pinnedReply = pinReplyId
        pinReplyId = null
        // Not stored in jobMap, so loading the replies of several comments does not cancel the
        // others.
        viewModelScope.launch(Dispatchers.IO) {
            lazyTopicRepliesHandler.get().fetchRepliesOfComment(
                parentCommentId = parentCommentId,
                pinReplyId = pinnedReply,
                repliesComposedUiState = repliesComposedUiState,
                page = page,
                onTopicDeleted = { message -> onTopicWasDeleted(topicId, message) },
                onSuccess = { }
            )
        }
    }

    fun onHideRepliesClicked(parentCommentId: Long) {
        repliesComposedUiState.hideRepliesOf(parentCommentId)
    }

    fun onReplyClicked(repliedItem: ReplyContentItem) {
        lazyTopicRepliesHandler.get().onReplyClicked(sendReplyComposeData, repliedItem)
    }

    fun onRemoveRepliedContentClicked() {
        lazyTopicRepliesHandler.get().clearNewReplyContent(sendReplyComposeData)
    }

    fun onRemoveAttachmentFile(item: TopicAttachedMediaUiData) {
        lazyTopicRepliesHandler.get().removeAttachmentFromNewReply(sendReplyComposeData, item)
    }

    /** Coaches may attach longer videos. */
    fun onAddAttachmentBtnClicked() {
        // With no current user, the 45-second limit applies.
        val isCoach = DataManager.instance.getCurrentUser()?.isCoach == true
        pausePlayingExoPlayers()
        // Coaches may trim videos to 300 seconds and others to 45.
        _dialogState.update { TopicDialogState.AddAttachment(maxVideoTrimTime = if (isCoach) 300L else 45L) }
    }

    fun onAddPhotoForNewReply(photoUri: Uri) {
        viewModelScope.launch(Dispatchers.Default) {
            // The lambda shows a toast when the image cannot be added.
            lazyTopicRepliesHandler.get().onAddImageForNewReply(sendReplyComposeData, photoUri) {
                showBottomToast(R.string.unable_to_add_new_image)
            }
        }
    }

    fun onAddPhotosForNewReply(photoUris: List<Uri>) {
        viewModelScope.launch(Dispatchers.Default) {
            lazyTopicRepliesHandler.get().addImagesForNewReply(sendReplyComposeData, photoUris) { failedCount ->
                if (failedCount > 1) {
                    showBottomToast(appContext.getString(R.string.unable_to_add_num_arg_images, failedCount))
                } else {
                    showBottomToast(R.string.unable_to_add_one_image)
                }
            }
        }
    }

    fun onAddVideoForNewReply(videoUri: Uri) {
        viewModelScope.launch(Dispatchers.Default) {
            // A blank message from the handler falls back to the generic add-video text.
            lazyTopicRepliesHandler.get().addNewVideoToNewReply(sendReplyComposeData, videoUri) { message ->
                showBottomToast(message.ifBlank { appContext.getString(R.string.unable_to_add_new_video) })
            }
        }
    }

    fun onSelectedVideoOverLimit() {
        // The limit is read from the add-attachment dialog still in the state; if another dialog
        // replaced it, 45 is used.
        val maxTime = (_dialogState.value as? TopicDialogState.AddAttachment)?.maxVideoTrimTime ?: 45L
        showBottomToast("Please select a video of at most $maxTime seconds")
    }

    fun onReplyTextFieldUpdated(newValue: TextFieldValue) {
        _replyUiState.update {
            // The mention use case computes the new field state from the old and new values, which
            // is how mentions are tracked while typing.
            lazyHandleMentionUseCase.get().updateTextValue(prevValue = it.fieldValue, newValue = newValue)
        }
    }

    fun onMentionSelected(selectedMention: MentionUserData) {
        _replyUiState.update {
            // The selected mention is inserted into the current field value by the mention use
            // case.
            lazyHandleMentionUseCase.get().selectMention(fieldValue = it.fieldValue, mentionData = selectedMention)
        }
    }

    fun closeSuggestionsPopup() {
        lazyHandleMentionUseCase.get().hideSuggestedMentions()
    }

    internal fun showToastForReply(message: String) {
        // The message is shown on the current replies page state and dismisses itself.
        repliesComposedUiState.repliesPageState.value.showAutoDismissMessage(message)
    }

    /** Sends the reply field's text with the replied item, mentions and attachments. */
    fun sendNewReplyV2() {
        val topicId = currentTopicId ?: return
        val fieldData = _replyUiState.value
        // Text made only of spaces counts as empty.
        if (fieldData.fieldValue.text.isBlank()) {
            showToastForReply("Please enter your reply content")
            return
        }
        if (!isOnline()) {
            showToastForReply(appContext.getString(R.string.no_internet_connection))
            return
        }
        // The field is cleared before the request, using the snapshot in fieldData taken above.
        _replyUiState.update { TopicReplyFieldUiData() }
        val handleMention = lazyHandleMentionUseCase.get()
        // The mention state is reset after its mentions are read through fieldData, so they are
        // still sent.
        handleMention.resetState()
        val mentions = handleMention.sortAndDistinctMentions(fieldData.mentionedUsers).toImmutableList()
        // The entry is overwritten without cancelling, so an earlier send still running goes on.
        jobMap["JOB_SEND_NEW_REPLY"] = viewModelScope.launch(Dispatchers.IO) {
            lazySendNewReplyUseCase.get().invoke(
                topicId = topicId,
                getItemLocalId = { lazyTopicRepliesHandler.get().getNewUniqueItemId() },
                contentPagerUiState = repliesComposedUiState,
                sendNewReplyUiData = sendReplyComposeData,
                fieldValue = fieldData.fieldValue,
                mentionedUsernames = mentions,
            )
                .catch(SendNewReplyCatchHandler(this@TopicViewModelV2))
                .collect(SendNewReplyCollector(this@TopicViewModelV2, topicId))
        }
    }
    // endregion

    override fun onCleared() {
        // The mention use case's own work is stopped here; viewModelScope is cancelled by the
        // framework when the view model is cleared.
        lazyHandleMentionUseCase.get().cancelAll()
        super.onCleared()
    }
}

