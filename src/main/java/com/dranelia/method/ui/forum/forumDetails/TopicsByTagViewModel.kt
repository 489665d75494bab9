/*
 * Lists forum topics for one tag, or for a whole forum when no tag is given, and pages through
 * them. readArguments resolves the forum, tag id, name and subscription flag, then calls checkData
 * and a forced loadTopics, so it must run before any paging call. loadTopics picks the forum path
 * or the tag path. Both paths pass through handlePagination, then launch an IO job that turns
 * ApiState emissions into the inherited load-state and list flows. They share the paging counters
 * currentPage, nextPage, loadingPage and lastFetchTopicsJob with the base class.
 */
package com.dranelia.method.ui.forum.forumDetails

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.os.Bundle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.Forum
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.model.ForumTabContentData
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ForumTopicLoadMore
import com.dranelia.method.ui.forum.model.ForumTopicLoadMoreFailed
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicsByTagOptionsUiModel
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.PreloadDataUseCase
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TopicsByTagViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    apiHandler: ApiHandlerUseCaseV2,
    gson: Gson,
    dateTimeConverter: DateTimeConverter,
    forumDateTimeUseCase: ForumDateTimeUseCase,
    private val forumRepository: ForumRepository,
    appLaunchUseCase: AppLaunchUseCase,
    lazyReactionsUseCase: Lazy<TopicReactionsUseCase>,
    lazyDeleteTopicUseCase: Lazy<DeleteTopicUseCase>,
    lazyForumDataManager: Lazy<ForumDataManager>,
    lazyPreloadData: Lazy<PreloadDataUseCase>,
    lazyForumExoPlayerPool: Lazy<ExoPlayerPool>,
    internal val lazyDataStore: Lazy<AppDataStore>,
    private val lazyToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>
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
     * Set only by readArguments, from the arguments' JSON or the stored copy; when neither holds
     * JSON it stays null and the forum path loads nothing.
     */
    var forumData: Forum? = null
        private set
    /**
     * Stays null unless the arguments carry a non-zero term_id, so null and 0 both mean no tag
     * filter.
     */
    var forumTagId: Int? = null
        private set

    /**
     * Overwritten only by a non-blank term_name, so a blank argument keeps the previous name.
     */
    var tagName: String = ""
        private set

    /**
     * Overwritten whenever arguments are non-null, becoming 0 when term_subscribed is absent,
     * because Bundle.getInt defaults to 0.
     */
    var tagSubscribed: Int = 0

    // --- Search TextField State ---
    private val _searchTextField = MutableStateFlow(TextFieldValue())
    /**
     * Every change from the UI replaces the value with the caret placed after the last character.
     */
    val searchTextField: StateFlow<TextFieldValue> = _searchTextField.asStateFlow()

    /**
     * Written only by checkData; it decides whether the search field and topic creation are
     * offered.
     */
    private val _optionsUiState = MutableStateFlow(TopicsByTagOptionsUiModel())
    val optionsUiState = _optionsUiState.asStateFlow()

    fun readArguments(arguments: Bundle?) {
        // Parsing, checkData and the first load run in this one coroutine, so the options and the
        // load always see the values resolved here.
        viewModelScope.launch(Dispatchers.IO) {
            // Fall back to the stored forum when the arguments carry none
            var forumDataJson = arguments?.getString("forum")
            if (forumDataJson.isNullOrBlank()) {
                forumDataJson = lazyDataStore.get().getStringBy("data_forum").firstOrNull()
            }
            if (!forumDataJson.isNullOrBlank()) {
                // Whatever the parse returns, including null, replaces forumData.
                forumData = gson.fromJsonOrNull(forumDataJson, Forum::class.java)
            }
            arguments?.let {
                // Bundle.getInt returns 0 for a missing key, which the check below treats as no
                // tag.
                val forumTagId = it.getInt("term_id")
                val tagName = it.getString("term_name") ?: ""
                val tagSubscribed = it.getInt("term_subscribed")
                if (forumTagId != 0) {
                    this@TopicsByTagViewModel.forumTagId = forumTagId
                }
                if (tagName.isNotBlank()) {
                    this@TopicsByTagViewModel.tagName = tagName
                }
                this@TopicsByTagViewModel.tagSubscribed = tagSubscribed
            }
            checkData()
            // Load initially
            loadTopics(nextPageToLoad = 1, forced = true)
        }
    }

    /**
     * Worked cases: an admin-only forum with an admin user allows creation even under a tag. A
     * normal forum with tag 5 allows none. A normal forum with no tag allows it for anyone. A null
     * forumData counts as not admin-only.
     */
    internal fun checkData() {
        // Without a tag the screen lists a whole forum, which is the only case where the
        // search field is shown.
        val isTopicsByForum = forumTagId == null
        val currentUser = DataManager.getInstance().currentUser
        // Admin-only forums allow topics for admins; other forums only when not filtered by tag
        val canCreateTopic = (forumData?.adminOnly == true && currentUser?.isAdmin == true) ||
            (forumData?.adminOnly != true && forumTagId == null)
        _optionsUiState.update {
            it.copy(
                isSearchVisible = isTopicsByForum,
                isCreateTopicAllowed = canCreateTopic
            )
        }
    }

    fun loadTopics(nextPageToLoad: Int, forced: Boolean = false) {
        // When there is neither a forum id nor a tag id, nothing is fetched and the load state is
        // left as it was.
        val forumId = forumData?.id
        // Prioritize tag ID for filtering
        if (forumTagId == null || forumTagId == 0) {
            // Load topics by forum ID if no tag ID is present
            if (forumId != null) {
                loadTopicsByForum(
                    forumId = forumId,
                    nextPage = nextPageToLoad,
                    forced = forced
                )
            }
        } else {
            // Load topics by tag ID if tagId is present and not 0
            loadTopicsByTag(
                tagId = forumTagId.toString(),
                nextPage = nextPageToLoad,
                forced = forced
            )
        }
    }

    /**
     * A forced call cancels the running fetch and resets paging to page 1 with an empty cache.
     * Otherwise loadingPage moves to nextPage, except when that page is already being fetched, is
     * older than the one in progress, or the end page has been reached. In those cases loadingPage
     * is left unchanged and false is returned, so no fetch is started.
     */
    private fun handlePagination(nextPage: Int, forced: Boolean): Boolean {
        // The forced branch falls through to loadingPage.set, so the requested page becomes the
        // loading page after the reset.
        if (forced) {
            // Reset state for initial load or explicit reload
            lastFetchTopicsJob?.cancelSafeIfRunning()
            // The parameter nextPage shadows the inherited field, so the field is reached through
            // this or the qualified form.
            this.nextPage = 1
            currentPage = 0
            cacheListTopicResponses.clear()
            loadingPage.set(0)
        } else if (nextPage == loadingPage.get() && (lastFetchTopicsJob?.isActive == true)) {
            // Already loading this specific page by tag or forum
            return false
        } else if (
            nextPage < loadingPage.get() ||
            this@TopicsByTagViewModel.nextPage == endPage
        ) {
            // Trying to load an old page or the end of data is already reached
            return false
        }
        loadingPage.set(nextPage)
        return true
    }

    // Start loading the topics of a forum
    private fun loadTopicsByForum(
        forumId: Int,
        nextPage: Int,
        forced: Boolean = false
    ) {
        if (!handlePagination(nextPage, forced)) return
        // The job is stored so a forced reload can cancel it and the duplicate-page check can test
        // isActive.
        lastFetchTopicsJob = viewModelScope.launch(Dispatchers.IO) {
            val flow = apiHandler.handleRequest(
                requestFlow = getFlowLoadForumData(
                    categoryId = forumId,
                    nextPage = nextPage
                )
            )
            // The handler receives an ApiState.Error and sends it down the same failure path as an
            // emitted error.
            val catchedFlow = flow.catchExceptionV2 {
                onLoadForumDataFailed(it, nextPage)
            }
            catchedFlow.collect { result ->
                when (result) {
                    is ApiState.Loading -> {
                        // Only the first page, or a retry after an error, switches to the full
                        // loading state; later pages keep the current list on screen.
                        val isError = localListTopicsLoadState.value is ListTopicsLoadState.Error
                        if (nextPage == 1 || isError) {
                            localListTopicsLoadState.update {
                                ListTopicsLoadState.Loading
                            }
                        }
                    }
                    is ApiState.Error -> {
                        onLoadForumDataFailed(result, nextPage)
                    }
                    is ApiState.Success -> {
                        onLoadForumDataSuccess(result.data)
                    }
                }
            }
        }
    }

    // Handle successful forum data loading
    internal fun onLoadForumDataSuccess(successData: ForumTabContentData) {
        // The first success after a non-Success state replaces the list. Later results are
        // appended only when their currentPage is ahead of the stored one, so stale or repeated
        // pages are dropped.
        if (localListTopicsLoadState.value !is ListTopicsLoadState.Success) {
            currentPage = successData.currentPage
            nextPage = successData.nextPage
            val totalPages = successData.totalPages
            // Example: nextPage 3 with totalPages 5 gives true. nextPage 0 with currentPage 5
            // gives false, so no load-more row is added.
            var hasMore = (nextPage in 1..totalPages) || (currentPage < nextPage)

            val stackList = successData.listOfUiItems.toMutableList()
            if (hasMore) {
                // itemId gives each footer row a fresh id, so successive load-more rows never
                // share a key.
                stackList.add(ForumTopicLoadMore(itemId.incrementAndGet()))
            }
            localListTopicsUiState.update {
                successData.copy(
                    listOfUiItems = stackList.toImmutableList(),
                    currentPage = successData.currentPage,
                    nextPage = successData.nextPage
                )
            }
        } else if (successData.currentPage > currentPage) {
            currentPage = successData.currentPage
            nextPage = successData.nextPage
            val totalPages = successData.totalPages
            val localStackList = this@TopicsByTagViewModel.localListTopicsUiState.value.listOfUiItems
            var stackList: List<Any> = localStackList + successData.listOfUiItems
            // filterIsInstance drops the old load-more and failed rows along with any non-topic
            // item. distinctBy keeps the first copy of a topicId, so overlapping pages do not
            // duplicate topics.
            stackList = stackList.filterIsInstance<TopicItemUiData>().distinctBy { it.topicId }

            var hasMore = (nextPage in 1..totalPages) || (currentPage < nextPage)
            val newListItems: MutableList<ForumTabItemData> = stackList.toMutableList()
            if (hasMore) {
                newListItems.add(ForumTopicLoadMore(itemId.incrementAndGet()))
            }
            localListTopicsUiState.update {
                it.copy(
                    listOfUiItems = newListItems.toImmutableList(),
                    currentPage = successData.currentPage,
                    nextPage = successData.nextPage
                )
            }
        }
        // Runs after both branches, and also when a stale page was ignored.
        localListTopicsLoadState.update {
            ListTopicsLoadState.Success
        }
    }

    // Handle failed forum data loading
    internal fun onLoadForumDataFailed(apiState: ApiState.Error, nextPageToLoad: Int) {
        val curListLoadNextState = localListTopicsLoadState.value
        if (nextPageToLoad > 1 && curListLoadNextState is ListTopicsLoadState.Success) {
            val localStackList = localListTopicsUiState.value.listOfUiItems.toMutableList()
            localStackList.add(ForumTopicLoadMoreFailed(itemId.incrementAndGet(), nextPageToLoad))
            localListTopicsUiState.update {
                it.copy(
                    listOfUiItems = localStackList.toImmutableList()
                )
            }
        } else {
            // A blank server message is replaced with the fixed fallback text.
            val errMsg = apiState.message.ifBlank {
                "Failed to load forum data. Please try again or contact for help!"
            }
            localListTopicsLoadState.update {
                ListTopicsLoadState.Error(errMsg)
            }
        }
    }

    // Fetch forum data from the repository
    private fun getFlowLoadForumData(
        categoryId: Int,
        nextPage: Int
    ): Flow<ApiState<ForumTabContentData>> {
        // Repository results are converted by parseTopicsResponse; errors are only retyped, so
        // their codes and message pass through.
        return forumRepository
            .getForumData(categoryId, nextPage)
            .map {
                when (it) {
                    is ApiState.Success -> {
                        val parsedData = parseTopicsResponse(it.data)
                        ApiState.success(parsedData)
                    }
                    is ApiState.Error -> {
                        it.toAnotherGeneric<ForumTabContentData>()
                    }
                    is ApiState.Loading -> {
                        ApiState.loading()
                    }
                }
            }
    }

    // Start loading a topic by tag
    private fun loadTopicsByTag(
        tagId: String,
        nextPage: Int,
        forced: Boolean = false
    ) {
        // Unlike the forum path, every failure here, on any page, becomes a full-screen error and
        // no retry row is added.
        if (!handlePagination(nextPage, forced)) return
        lastFetchTopicsJob = viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                requestFlow = getFlowCallApiTopicsByTag(
                    tagId = tagId,
                    nextPage = nextPage
                )
            ).catchExceptionV2 {
                // Exceptions caught in the flow end in the same Error state as an emitted error.
                val errMsg = it.message.ifBlank {
                    "Failed to load forum data. Please try again or contact for help!"
                }
                localListTopicsLoadState.update {
                    ListTopicsLoadState.Error(errMsg)
                }
            }.collect { result ->
                when (result) {
                    is ApiState.Loading -> {
                        val isError = localListTopicsLoadState.value is ListTopicsLoadState.Error
                        if (nextPage == 1 || isError) {
                            localListTopicsLoadState.update {
                                ListTopicsLoadState.Loading
                            }
                        }
                    }
                    is ApiState.Error -> {
                        val errMsg = result.message.ifBlank {
                            "Failed to load forum data. Please try again or contact for help!"
                        }
                        localListTopicsLoadState.update {
                            ListTopicsLoadState.Error(errMsg)
                        }
                    }
                    is ApiState.Success -> {
                        // This success branch always merges with the list already shown, whatever
                        // the load state and whichever page arrived.
                        currentPage = result.data.currentPage
                        this@TopicsByTagViewModel.nextPage = result.data.nextPage
                        val totalPages = result.data.totalPages
                        val localStackList = this@TopicsByTagViewModel.localListTopicsUiState.value.listOfUiItems
                        var stackList: List<Any> = localStackList + result.data.listOfUiItems
                        stackList = stackList.filterIsInstance<TopicItemUiData>().distinctBy { it.topicId }

                        // This local nextPage shadows both the parameter and the field and holds
                        // the server's next page.
                        val nextPage = result.data.nextPage
                        val hasMore = (nextPage in 1..totalPages) || (currentPage < result.data.nextPage)
                        val newListItems: MutableList<ForumTabItemData> = stackList.toMutableList()
                        if (hasMore) {
                            newListItems.add(ForumTopicLoadMore(itemId.incrementAndGet()))
                        }
                        localListTopicsUiState.update {
                            // The response's copy is the base, so its other fields replace the
                            // previous state, while the list is the merged one.
                            result.data.copy(
                                listOfUiItems = newListItems.toImmutableList(),
                                currentPage = result.data.currentPage,
                                nextPage = result.data.nextPage
                            )
                        }
                        localListTopicsLoadState.update { ListTopicsLoadState.Success }
                    }
                }
            }
        }
    }


    private fun getFlowCallApiTopicsByTag(
        tagId: String,
        nextPage: Int
    ): Flow<ApiState<ForumTabContentData>> {
        // Maps the raw callback results into the same ApiState<ForumTabContentData> shape the
        // forum path produces.
        return getTopicByTagFlow(tagId = tagId, nextPage = nextPage).map {
            when {
                // Compared by equality with ApiState.Loading rather than by type.
                it == ApiState.Loading -> ApiState.loading()
                // A "not found" error means the tag has no topics
                it is ApiState.Error && it.message.contains(
                    "found",
                    ignoreCase = true
                ) -> ApiState.success(ForumTabContentData())
                it is ApiState.Error -> it.toAnotherGeneric<ForumTabContentData>()
                it is ApiState.Success -> ApiState.success(parseTopicsResponse(it.data))
                else -> ApiState.error()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Bridges the callback API into a flow. Each callback sends one value and closes the channel,
     * so each call emits exactly once and then completes.
     */
    private fun getTopicByTagFlow(tagId: String, nextPage: Int) = callbackFlow {
        val apiCallback = object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                // trySendBlocking may block the callback's thread until the value fits into the
                // channel buffer; a null response is still sent as a success.
                trySendBlocking(ApiState.success(response))
                channel.close()
            }

            override fun onFailure(
                code: Int?,
                errCode: Int?,
                message: String?,
                response: ApiResponse?
            ) {
                // Missing codes become -1 and a missing message becomes an empty string, which the
                // collectors replace with the fallback text.
                trySendBlocking(ApiState.error(code ?: -1, errCode ?: -1, message ?: ""))
                channel.close()
            }
        }
        // ApiSwitcher chooses which client runs; both clients receive the same callback.
        ApiSwitcher.selectApi(
            newApi = {
                DotNetApiClient.getTopicById(tagId, nextPage, apiCallback)
            },
            oldApi = {
                ApiClient.getTopicById(tagId, nextPage, apiCallback)
            }
        )
        // awaitClose has no cleanup block, so the producer stays suspended until a callback closes
        // the channel or the collector is cancelled.
        awaitClose()
    }

    // Update search field value from UI
    fun onSearchFieldValueChanged(newText: String) {
        // The whole value is rebuilt, so any previous selection is dropped.
        _searchTextField.update {
            TextFieldValue(
                text = newText,
                selection = TextRange(newText.length)
            )
        }
    }

    /**
     * Launched in viewModelScope, so a dialog requested after the ViewModel is cleared is never
     * shown. The title defaults to the error string resource. The button set and colours are
     * fixed: a contact-support neutral button and a cancel negative button.
     */
    fun showDialog(
        title: String = "",
        titleResId: Int = R.string.error,
        message: String = "",
        messageResId: Int = 0
    ) {
        viewModelScope.launch {
            lazyToastAndDialogUseCase.get().showCommonDialog(
                dismissOnBackPress = true,
                dismissOnTouchOutside = true,
                titleResId = titleResId,
                title = title,
                titleColorResId = R.color.primary_title_text_color,
                message = message,
                messageResId = messageResId,
                messageColorRes = R.color.primary_title_text_color,
                neutralTextResId = R.string.contact_support,
                neutralBtnTextColorRes = R.color.white,
                neutralBtnBgColorRes = R.color.new_green_primary_view,
                negativeTextResId = R.string.cancel,
                negativeBtnTextColorRes = R.color.new_green_primary_view,
                negativeBtnBgColorRes = R.color.colorBackground,
                positiveBtnBgColorRes = R.color.colorBackground
            )
        }
    }
}
