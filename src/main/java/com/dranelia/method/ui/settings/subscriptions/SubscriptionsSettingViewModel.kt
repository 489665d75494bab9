/*
 * Drives a subscriptions settings screen with three sections (subscribed forums, subscribed topics
 * and subscribed hashtags), each loaded once from init in its own IO coroutine. Every request flow
 * goes through apiHandler.handleRequest, and its Loading, Error and Success states are mapped into
 * a state holder: a StateFlow each for forums and hashtags, and the base class's
 * localListTopicsUiState and localListTopicsLoadState for topics. Raw forum responses are kept in
 * cacheForums, so that opening a forum can persist the full object before a one-shot navigation
 * event is emitted. Subscription toggles rewrite only the matching item inside the current list
 * state.
 */
package com.dranelia.method.ui.settings.subscriptions

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.text.HtmlCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.common.dataHelper.extensions.primitiveData.upperCaseFirstChar
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.remote.model.forum.ForumSubscriptionResponse
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase
import com.dranelia.method.domain.usecase.forum.FetchForumSubscriptionsUseCase
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Pagination
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.PreloadDataUseCase
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt builds this ViewModel. Most dependencies arrive as dagger Lazy, so each one is created on
 * its first get(). Only the four private vals are used directly here; every other parameter goes
 * only to BaseTopicsViewModel, which also supplies the appContext and apiHandler used below.
 */
@HiltViewModel
class SubscriptionsSettingViewModel @Inject constructor(
    @param:ApplicationContext appContext: Context,
    @param:Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    apiHandler: ApiHandlerUseCaseV2,
    gson: Gson,
    dateTimeConverter: DateTimeConverter,
    forumDateTimeUseCase: ForumDateTimeUseCase,
    private val lazyForumRepository: Lazy<ForumRepository>,
    private val lazyFetchForumSubscriptionsUseCase: Lazy<FetchForumSubscriptionsUseCase>,
    lazyReactionsUseCase: Lazy<TopicReactionsUseCase>,
    lazyDeleteTopicUseCase: Lazy<DeleteTopicUseCase>,
    appLaunchUseCase: AppLaunchUseCase,
    lazyForumDataManager: Lazy<ForumDataManager>,
    lazyPreloadData: Lazy<PreloadDataUseCase>,
    lazyForumExoPlayerPool: Lazy<ExoPlayerPool>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyDataStore: Lazy<AppDataStore>,
) : BaseTopicsViewModel(
    appContext,
    savedStateHandle,
    internetChecker,
    apiHandler,
    gson,
    dateTimeConverter,
    forumDateTimeUseCase,
    appLaunchUseCase,
    lazyReactionsUseCase,
    lazyDeleteTopicUseCase,
    lazyForumDataManager,
    lazyPreloadData,
    lazyForumExoPlayerPool
) {
    /**
     * Raw forum responses from the last successful forum load, with null entries, null ids and
     * repeated ids removed, in the same order as forumItems. It is replaced as a whole on each
     * Success and stays empty until the first one, so a view click before then finds nothing.
     */
    private var cacheForums: List<ForumSubscriptionResponse> = emptyList()


    /* -----------------------------------------------------------
     * `Compose UI State`
     * ----------------------------------------------------------- */
    var currentTabIndex: Int = 0
    /**
     * Starts as a right-to-left slide for the first load; reloadForums switches it to a slide up,
     * and nothing in this class sets it back.
     */
    var isAnimSlideForumItems by mutableStateOf(SettingsItemAnimState.SLIDE_RIGHT_TO_LEFT_AND_ALPHA)
    /**
     * The scroll states are created on first access and held by the ViewModel, so each list's
     * position outlives the composable that shows it.
     */
    val forumsScrollState by lazy { LazyListState() }
    val topicsScrollState by lazy { LazyListState() }
    val hashtagsScrollState by lazy { LazyListState() }
    /**
     * Set to true only when a refresh load of topics reaches Loading, and cleared on Success or on
     * either error path.
     */
    var isRefreshingTopicsPage by mutableStateOf(false)


    /* -----------------------------------------------------------
     * `Forum`
     * ----------------------------------------------------------- */
    private val _forumsUiState = MutableStateFlow(SubscribedForumSettingsUiData())
    val forumsUiState: StateFlow<SubscribedForumSettingsUiData> = _forumsUiState.asStateFlow()
    /**
     * Changes the animation before loading and passes isRefresh = true, so the Loading state maps
     * to REFRESHING instead of LOADING.
     */
    fun reloadForums() {
        isAnimSlideForumItems = SettingsItemAnimState.SLIDE_UP_AND_ALPHA
        loadForums(true)
    }

    private fun loadForums(isRefresh: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler
                .handleRequest(lazyFetchForumSubscriptionsUseCase.get().invoke())
                .catchExceptionV2 { e ->
                    _forumsUiState.update {
                        // A thrown exception replaces the whole state with ERROR and the
                        // exception's message, which drops any forum items already shown.
                        SubscribedForumSettingsUiData(
                            screenState = ScreenStateV2.ERROR,
                            errorMessage = e.message
                        )
                    }
                }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> {
                            // A fresh SubscribedForumSettingsUiData is built instead of a copy, so
                            // existing forumItems are cleared while loading or refreshing.
                            _forumsUiState.update {
                                SubscribedForumSettingsUiData(
                                    screenState = if (isRefresh)
                                        ScreenStateV2.REFRESHING
                                    else
                                        ScreenStateV2.LOADING
                                )
                            }
                        }

                        is ApiState.Error -> {
                            _forumsUiState.update {
                                SubscribedForumSettingsUiData(
                                    screenState = ScreenStateV2.ERROR,
                                    errorMessage = state.message
                                )
                            }
                        }

                        is ApiState.Success -> {
                            // A null forums list becomes an empty list, which ends in SUCCESS with
                            // no items, not in ERROR.
                            val rawData = state.data.forums.orEmpty()
                            // Repeated ids keep only their first occurrence. For example, ids [5,
                            // null, 5, 7] give items for 5 and 7 only.
                            val seenIds = mutableSetOf<Int>()
                            val forumCache = mutableListOf<ForumSubscriptionResponse>()
                            val newForumItems = rawData.mapNotNull { forumResponse ->
                                if (forumResponse == null)
                                    null
                                else if (forumResponse.id == null || !seenIds.add(forumResponse.id))
                                    null
                                else {
                                    // The id is known to be non-null here; let rebinds it as a
                                    // non-null Int for forumId.
                                    forumResponse.id?.let {
                                        // Only entries that become items are cached, so
                                        // cacheForums and newForumItems stay aligned one to one.
                                        forumCache.add(forumResponse)
                                        val itemData = SubscribedForumSettingsItemData(
                                            forumId = it,
                                            forumName = forumResponse.title.orEmpty(),
                                            lastUpdateDate = forumResponse.lastUpdate.orEmpty(),
                                            description = try {
                                                // The HTML description is flattened to plain text. A
                                                // parsing exception yields an empty description for
                                                // that item instead of failing the whole list.
                                                HtmlCompat.fromHtml(
                                                    forumResponse.description.orEmpty(),
                                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                                ).toString()
                                            } catch (e: Exception) {
                                                e.printDebugStackTrace()
                                                ""
                                            },
                                            totalPosts = (forumResponse.totalPosts ?: 0).toString(),
                                            totalTopics = (forumResponse.totalTopics ?: 0).toString(),
                                            subscribed = forumResponse.subscribed == true,
                                            isChangingSubscribeState = false
                                        )
                                        itemData
                                    }
                                }
                            }
                            // The cache is replaced before the new items are published, so any
                            // forum that appears on screen can already be found by
                            // onViewForumBtnClicked.
                            cacheForums = forumCache
                            _forumsUiState.update {
                                SubscribedForumSettingsUiData(
                                    screenState = ScreenStateV2.SUCCESS,
                                    forumItems = newForumItems.toImmutableList()
                                )
                            }
                        }
                    }
                }
        }
    }


    /**
     * A MutableSharedFlow with default settings has no replay or buffer, so an event emitted while
     * nothing is collecting is not delivered later.
     */
    private val _navigationState = MutableSharedFlow<SubscribedSettingsNavigationState>()
    val navigationState: SharedFlow<SubscribedSettingsNavigationState> = _navigationState.asSharedFlow()


    /**
     * Looks up the raw response by id, writes it to the data store under "data_forum", and only
     * then emits the navigation event. The save call always comes before the emit.
     */
    fun onViewForumBtnClicked(forumId: Int) {
        viewModelScope.launch {
            val response = cacheForums.firstOrNull { it.id == forumId }

            // A missing entry happens before the first successful load or for an id absent from
            // the last one; the user gets a generic toast and no navigation.
            if (response == null) {
                lazyToastUseCase.get().showToast(R.string.something_went_wrong_try_again)
                return@launch
            }
            lazyDataStore.get().saveObjAsStringByKey(
                "data_forum",
                response
            )
            _navigationState.emit(SubscribedSettingsNavigationState.OpenForumDetailsScreen)
        }
    }

    /**
     * The request toggles by forum id only; newSubscribeState is what the caller expects the
     * result to be. The subscribed flag is not changed up front: Loading only sets the in-progress
     * flag, and the new value is applied on Success.
     */
    fun onSubscribeForumBtnClicked(forumId: Int, newSubscribeState: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            lazyForumRepository.get()
                .toggleSubscription(forumId.toString())
                .let { apiHandler.handleRequest(it) }
                .catchExceptionV2 {
                    // The exception path mirrors the Error branch. It clears the in-progress flag
                    // so the item's control is usable again and shows the same message.
                    updateForumItem(forumId) { item ->
                        item.copy(isChangingSubscribeState = false)
                    }
                    lazyToastUseCase.get().showToast("Unable to update subscription! Please try again!")
                }
                .collect { state ->
                    when (state) {
                        ApiState.Loading -> {
                            updateForumItem(forumId) { item ->
                                item.copy(isChangingSubscribeState = true)
                            }
                        }

                        is ApiState.Error -> {
                            updateForumItem(forumId) { item ->
                                item.copy(isChangingSubscribeState = false)
                            }
                            lazyToastUseCase.get().showToast("Unable to update subscription! Please try again!")
                        }

                        is ApiState.Success -> {
                            // Success writes the caller-supplied newSubscribeState, not a value
                            // read from the response.
                            updateForumItem(forumId) { item ->
                                item.copy(subscribed = newSubscribeState, isChangingSubscribeState = false)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Rewrites the forum list inside an atomic StateFlow.update, applying onUpdate only to items
     * whose forumId matches. Ids are unique after loadForums, so at most one item changes. An
     * unknown id leaves the contents unchanged but still publishes a new list.
     */
    private fun updateForumItem(
        forumId: Int,
        onUpdate: (SubscribedForumSettingsItemData) -> SubscribedForumSettingsItemData
    ) {
        _forumsUiState.update { uiData ->
            val updatedList = uiData.forumItems.map {
                if (it.forumId == forumId) {
                    onUpdate(it)
                } else {
                    it
                }
            }
            uiData.copy(
                forumItems = updatedList.toImmutableList(),
            )
        }
    }


    /* -----------------------------------------------------------
     * `Topics`
     * ----------------------------------------------------------- */
    fun loadTopics(isRefresh: Boolean = false) {
        // Unlike forums and hashtags, topics are written into the base class's state holders and
        // parsed by the base class's parseTopicsResponse.
        viewModelScope.launch(Dispatchers.IO) {
            lazyForumRepository.get().getSubscriptionList(tabId = 2)
                .let { apiHandler.handleRequest(it) }
                .catchExceptionV2 { e ->
                    showTopicsLoadError(isRefresh, this@SubscriptionsSettingViewModel, e)
                }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> {
                            // The pull-to-refresh flag is only raised for refresh loads, but the
                            // load state goes to Loading in both cases.
                            if (isRefresh) isRefreshingTopicsPage = true
                            localListTopicsLoadState.update { ListTopicsLoadState.Loading }
                        }

                        is ApiState.Error -> {
                            showTopicsLoadError(isRefresh, this@SubscriptionsSettingViewModel, state)
                        }

                        is ApiState.Success -> {
                            if (isRefresh) isRefreshingTopicsPage = false
                            val pagination = Pagination(-1)
                            // A null topics list and any null topics are dropped before parsing,
                            // so an empty or null response produces an empty parsed list.
                            val topicsData = parseTopicsResponse(
                                listOfTopics = state.data.topics?.filterNotNull().orEmpty(),
                                pageResponse = pagination
                            )
                            // The topics list is written before the load state switches to
                            // Success.
                            localListTopicsUiState.update {
                                topicsData
                            }
                            localListTopicsLoadState.update {
                                ListTopicsLoadState.Success
                            }
                        }
                    }
                }
        }
    }

    /**
     * Shared by the exception path and the Error branch, so both clear the refresh flag and set
     * the same Error state. A null or blank message, such as "  ", falls back to the generic
     * string resource.
     */
    private fun showTopicsLoadError(
        isRefresh: Boolean,
        model: SubscriptionsSettingViewModel,
        e: ApiState.Error
    ) {
        if (isRefresh) model.isRefreshingTopicsPage = false
        model.localListTopicsLoadState.update {
            ListTopicsLoadState.Error(e.message.takeIf { msg -> !msg.isNullOrBlank() }
                ?: model.appContext.getString(R.string.something_went_wrong_try_again))
        }
    }


    /* -----------------------------------------------------------
     * `HashTags`
     * ----------------------------------------------------------- */
    private val _hashTagsUiState = MutableStateFlow(SubscribedHashTagsUiData())
    val hashTagsUiState: StateFlow<SubscribedHashTagsUiData> = _hashTagsUiState.asStateFlow()
    /**
     * Passes isRefresh = true, so Loading maps to REFRESHING and a successful result uses the
     * slide-up animation.
     */
    fun reloadHashTags() {
        loadHashTags(true)
    }

    /**
     * Unlike forums, the hashtag state is updated with copy, so existing hashTagItems stay visible
     * while loading and after an error.
     */
    private fun loadHashTags(isRefresh: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            lazyForumRepository.get().getSubscriptionList(tabId = 3)
                .let { apiHandler.handleRequest(it) }
                .catchSimply()
                .collect { state ->
                    when (state) {
                        ApiState.Loading -> {
                            _hashTagsUiState.update {
                                it.copy(
                                    screenState = if (isRefresh) ScreenStateV2.REFRESHING
                                    else ScreenStateV2.LOADING
                                )
                            }
                        }

                        is ApiState.Error -> {
                            // Keeps the current items and sets ERROR with the server message, or
                            // with the generic string when the message is null or blank.
                            _hashTagsUiState.update {
                                it.copy(
                                    screenState = ScreenStateV2.ERROR,
                                    errorMessage = state.message.takeIf { msg -> !msg.isNullOrBlank() } ?: appContext.getString(
                                        R.string.something_went_wrong_try_again
                                    )
                                )
                            }
                        }

                        is ApiState.Success -> {
                            // Success is published only after a 4-second suspension; until then
                            // screenState stays LOADING or REFRESHING.
                            delay(4_000)
                            // Duplicates by tagId are removed as in loadForums: null entries and
                            // null tagIds are skipped, and the first occurrence wins.
                            val seenTagIds = mutableSetOf<Int>()
                            val hashTags = state.data.tags
                                ?.mapNotNull { response ->
                                    if (response == null) null
                                    else if (response.tagId == null || !seenTagIds.add(response.tagId)) null
                                    else {
                                        SubscribedHashTagItemData.from(response)
                                    }
                                }
                                .orEmpty()
                                .toImmutableList()
                            // The animation depends on how the load started: slide up after a
                            // refresh, right-to-left on the initial load.
                            _hashTagsUiState.update {
                                it.copy(
                                    screenState = ScreenStateV2.SUCCESS,
                                    animState =
                                        if (isRefresh) SettingsItemAnimState.SLIDE_UP_AND_ALPHA
                                        else SettingsItemAnimState.SLIDE_RIGHT_TO_LEFT_AND_ALPHA,
                                    hashTagItems = hashTags
                                )
                            }
                        }
                    }
                }
        }
    }

    /**
     * Resets animState to NONE once the UI reports that the animation has ended; the next
     * successful load sets it again.
     */
    fun onHashTagsPageAnimEnd() {
        viewModelScope.launch {
            _hashTagsUiState.update {
                it.copy(animState = SettingsItemAnimState.NONE)
            }
        }
    }

    /**
     * Updates optimistically. Loading flips isSubscribed at once and marks the item busy, Error
     * restores the value captured in hashTagItem, and Success takes the server's value. For
     * example, an unsubscribed item sends isSubscribed = true, shows true with a spinner, and goes
     * back to false if the request fails.
     */
    fun onHashTagSubscriptionToggled(hashTagItem: SubscribedHashTagItemData) {
        viewModelScope.launch(Dispatchers.IO) {
            lazyForumRepository
                .get()
                .toggleSubscribedHashTag(
                    hashTagId = hashTagItem.id.toString(),
                    isSubscribed = !hashTagItem.isSubscribed
                )
                .let { apiHandler.handleRequest(it) }
                .catchSimply()
                .collect { state ->
                    when (state) {
                        ApiState.Loading -> {
                            _hashTagsUiState.update { uiData ->
                                uiData.copy(
                                    hashTagItems = uiData.hashTagItems.map { item ->
                                        if (item.id == hashTagItem.id) {
                                            // The flipped value is computed from the passed-in
                                            // item, not from the item currently in the list.
                                            item.copy(isSubscribed = !hashTagItem.isSubscribed, isChangingSubscribeState = true)
                                        } else {
                                            item
                                        }
                                    }.toImmutableList()
                                )
                            }
                        }

                        is ApiState.Error -> {
                            _hashTagsUiState.update { uiData ->
                                uiData.copy(
                                    hashTagItems = uiData.hashTagItems.map { item ->
                                        if (item.id == hashTagItem.id) {
                                            // Reverting uses the state the caller saw when it
                                            // toggled, which undoes the optimistic flip from
                                            // Loading.
                                            item.copy(isSubscribed = hashTagItem.isSubscribed, isChangingSubscribeState = false)
                                        } else {
                                            item
                                        }
                                    }.toImmutableList()
                                )
                            }
                            lazyToastUseCase.get().showToast(
                                R.string.unable_to_change_subscription_of_hashtag
                            )
                        }

                        is ApiState.Success -> {
                            // Inside this block, isSubscribed and message refer to fields of the
                            // response data, not of hashTagItem.
                            with(state.data) {
                                _hashTagsUiState.update { uiData ->
                                    uiData.copy(
                                        hashTagItems = uiData.hashTagItems.map { item ->
                                            if (item.id == hashTagItem.id) {
                                                item.copy(isSubscribed = isSubscribed, isChangingSubscribeState = false)
                                            } else {
                                                item
                                            }
                                        }.toImmutableList()
                                    )
                                }
                                // The server message is shown with its first letter in upper case;
                                // a blank message falls back to the generic string.
                                lazyToastUseCase.get().showToast(
                                    message.upperCaseFirstChar()
                                        .takeIf { it.isNotBlank() }
                                        ?: appContext.getString(R.string.something_went_wrong_try_again)
                                )
                            }
                        }
                    }
                }
        }
    }

    /**
     * The three loads start as separate coroutines with no ordering between them. All use
     * isRefresh = false, so their first Loading state is LOADING.
     */
    init {
        loadForums()
        loadTopics()
        loadHashTags()
    }
}
