/*
 * Drives a forum topic search screen: it fetches paged results either as a keyword search or as a
 * live title search, and merges them into the list and load-state flows inherited from
 * BaseTopicsViewModel. readArguments picks the mode from a Bundle, then seeds the list from a JSON
 * result handed over through AppDataStore, or with an empty list. loadTopics takes a snapshot of
 * the search state and drops duplicate or stale page requests. It then records the page in
 * loadingPage and launches one job, whose ApiState stream is routed to onLoadingTopics,
 * onLoadForumDataFailed or onLoadForumDataSuccess. These steps share currentPage, nextPage,
 * loadingPage and lastFetchTopicsJob, and resetStates runs before a search restarts from page 1.
 */
package com.dranelia.method.ui.forum.search

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.os.Bundle

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Pagination
import com.dranelia.method.model.forum.SearchForumResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.model.ForumTabContentData
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ForumTopicLoadMore
import com.dranelia.method.ui.forum.model.ForumTopicLoadMoreFailed
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.PreloadDataUseCase
import com.google.gson.Gson

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

@HiltViewModel
class ForumSearchViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @param:Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    apiHandler: ApiHandlerUseCaseV2,
    gson: Gson,
    dateTimeConverter: DateTimeConverter,
    forumDateTimeUseCase: ForumDateTimeUseCase,
    lazyReactionsUseCase: Lazy<TopicReactionsUseCase>,
    lazyDeleteTopicUseCase: Lazy<DeleteTopicUseCase>,
    appLaunchUseCase: AppLaunchUseCase,
    private val dataStore: AppDataStore,
    private val forumRepository: ForumRepository,
    lazyForumDataManager: Lazy<ForumDataManager>,
    lazyPreloadData: Lazy<PreloadDataUseCase>,
    lazyForumExoPlayerPool: Lazy<ExoPlayerPool>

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
     * Holds the mode and the text being searched. Every update below builds a fresh
     * SearchForumUiState instead of copying, so any field a branch does not set returns to its
     * default.
     */
    private val _searchUiState: MutableStateFlow<SearchForumUiState> =
        MutableStateFlow(SearchForumUiState())
    val searchUiState: StateFlow<SearchForumUiState> = _searchUiState.asStateFlow()

    /**
     * Đọc tham số tìm kiếm và dữ liệu tìm kiếm đã lưu trong dataStore
     */
    fun readArguments(arguments: Bundle?) {
        // Runs in a coroutine because the AppDataStore read suspends. The mode is set before the
        // stored result is parsed.
        viewModelScope.launch(Dispatchers.Default) {
            // A null Bundle gives an empty text and isSearchTopics false, so the screen falls into
            // title mode with an empty topicTitle.
            val searchText = arguments?.getString("SEARCH_TEXT") ?: ""
            val isSearchTopics = arguments?.getBoolean("IS_SEARCH_TOPICS") == true
            if (isSearchTopics) {
                _searchUiState.update {
                    // The cursor is placed after the last character: for "abc" the selection is
                    // TextRange(3).
                    SearchForumUiState(
                        searchText = MutableStateFlow(
                            TextFieldValue(
                                searchText,
                                selection = TextRange(searchText.length)
                            )
                        ), isSearchTopics = true
                    )
                }
            } else {
                _searchUiState.update {
                    // Title mode keeps the text only in topicTitle, which loadTopics reads instead
                    // of searchText.
                    SearchForumUiState(topicTitle = searchText)
                }
            }
            // Only the first value the store emits is read. An absent value becomes "" and takes
            // the empty-list path.
            val jsonString = dataStore.getStringBy("SEND_SEARCH_DATA_TO_SEARCH_FORUM").firstOrNull() ?: ""
            if (jsonString.isNotBlank()) {
                parseDataFromJson(jsonString)
            } else {
                handleNoTopicArguments()
            }
            // The handed-over result is removed once it has been read, whether or not it parsed,
            // so it is used only once.
            dataStore.clearStringByKey("SEND_SEARCH_DATA_TO_SEARCH_FORUM")
        }
    }

    private fun handleNoTopicArguments() {
        // Shows an empty list in the Success state, so the screen neither spins nor reports an
        // error when no result was handed over or it could not be parsed.
        val emptyResponse = parseTopicsResponse(emptyList(), Pagination(-1))
        localListTopicsUiState.update {
            emptyResponse
        }
        localListTopicsLoadState.update {
            ListTopicsLoadState.Success
        }
    }

    private fun parseDataFromJson(jsonString: String) {
        try {
            // Null topic entries are dropped and a missing pagination becomes Pagination(-1)
            // before conversion. Any exception while parsing falls back to the empty list.
            val model: SearchForumResponse = gson.fromJson(jsonString, SearchForumResponse::class.java)
            val topics = model.topics?.filterNotNull() ?: listOf()
            val pagination = model.pagination ?: Pagination(-1)
            val parsedData = parseTopicsResponse(topics, pagination)
            onLoadForumDataSuccess(parsedData)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            handleNoTopicArguments()
        }
    }

    /**
     * Tải dữ liệu forum theo từ khoá tìm kiếm
     */
    fun loadTopicsBySearchKey(searchKey: String) {
        // Switches to keyword mode with the new text, then forces a reload from page 1, which
        // resets the paging state and cancels any fetch in flight.
        _searchUiState.update {
            SearchForumUiState(
                searchText = MutableStateFlow(
                    TextFieldValue(
                        searchKey,
                        selection = TextRange(searchKey.length)
                    )
                ), isSearchTopics = true
            )
        }
        loadTopics(1, true)
    }

    private fun resetStates() {
        // Cancelling the previous job keeps a late response for the old key from merging into the
        // new result list.
        lastFetchTopicsJob?.cancelSafeIfRunning()
        // Setting nextPage to 1 and currentPage to 0 makes the first response count as newer,
        // since its page 1 is greater than 0.
        nextPage = 1
        currentPage = 0
        cacheListTopicResponses.clear()
        loadingPage.set(0)
        clearCacheIdSet()
    }

    /**
     * Load Topics
     * @param nextPageToLoad trang kế tiếp sẽ load
     */
    fun loadTopics(
        nextPageToLoad: Int,
        forced: Boolean = false
    ) {
        // The state is captured once and also used inside the launched job, so a mode change after
        // launch does not switch which API this request calls.
        val uiState = _searchUiState.value
        val searchKey =
            if (uiState.isSearchTopics)
                uiState.searchText.value.text.trim()
            else
                uiState.topicTitle?.trim()
        // A blank key shows an empty list as loaded and resets paging, without sending any
        // request.
        if (searchKey.isNullOrBlank()) {
            localListTopicsUiState.update { ForumTabContentData() }
            localListTopicsLoadState.update { ListTopicsLoadState.Success }
            resetStates()
            return
        }

        // With loadingPage 3, a request for page 2 is dropped, and so is a request for page 3
        // while its job is active. Page 3 after that job has ended, as in a retry after a failure,
        // goes ahead. A request is also dropped once nextPage equals endPage, while forced skips
        // all checks after resetting.
        if (forced) {
            resetStates()
        } else if (nextPageToLoad == loadingPage.get() && lastFetchTopicsJob?.isActive == true) {
            return
        } else if (nextPageToLoad < loadingPage.get() || nextPage == endPage) {
            return
        }

        // update loading page param
        loadingPage.set(nextPageToLoad)

        // The job is kept so that resetStates can cancel it and the duplicate check above can see
        // whether it is still active.
        lastFetchTopicsJob = viewModelScope.launch(Dispatchers.IO) {
            if (uiState.isSearchTopics)
                callApiSearchForum(searchKey, nextPageToLoad)
            else
                callApiTopicLiveSearch(searchKey, nextPageToLoad)
        }
    }

    /**
     * Tìm kiếm Topics theo từ khoá
     */
    private suspend fun callApiSearchForum(
        searchKey: String,
        nextPageToLoad: Int
    ) {
        if (searchKey.isEmpty()) {
            return
        }

        // Errors reported through catchExceptionV2 and through ApiState.Error both go to
        // onLoadForumDataFailed, together with the page that was requested.
        apiHandler.handleRequest(forumRepository.searchForumData(nextPageToLoad, searchKey))
            .catchExceptionV2 { error ->
                onLoadForumDataFailed(error, nextPageToLoad)
            }
            .collect { result ->
                when (result) {
                    is ApiState.Error -> {
                        onLoadForumDataFailed(result, nextPageToLoad)
                    }

                    is ApiState.Loading -> {
                        // Handles the Loading state for this page, so either the full-screen
                        // loading or the list footer is shown.
                        onLoadingTopics(nextPageToLoad)
                    }

                    is ApiState.Success -> {
                        val apiResponse = result.data

                        val topics = apiResponse.topics?.filterNotNull()
                        // clear cache id list trong con truong hop bat dau tai tu page 1
                        if (nextPageToLoad == 1) {
                            clearCacheIdSet()
                        }
                        // parse data to local ui model
                        val allTopicsExceptSolved = topics ?: emptyList()
                        // A missing pagination is replaced by Pagination(-1), the same as when
                        // parsing the handed-over JSON.
                        val pagination = apiResponse.pagination ?: Pagination(-1)
                        parseTopicsResponse(allTopicsExceptSolved, pagination).also {
                            onLoadForumDataSuccess(it)
                        }
                    }
                }
            }
    }

    /**
     * Tìm kiếm trực tiếp Topics theo từ khoá
     */
    private suspend fun callApiTopicLiveSearch(
        searchKey: String,
        nextPageToLoad: Int
    ) {
        if (searchKey.isEmpty()) {
            return
        }
        // Unlike searchForumData, this repository call takes the key first and the page second.
        apiHandler.handleRequest(forumRepository.getTopicLiveSearch(searchKey, nextPageToLoad))
            .catchExceptionV2 { error ->
                onLoadForumDataFailed(error, nextPageToLoad)
            }
            .collect { result ->
                when (result) {
                    is ApiState.Error -> {
                        onLoadForumDataFailed(result, nextPageToLoad)
                    }

                    is ApiState.Loading -> {
                        onLoadingTopics(nextPageToLoad)
                    }

                    is ApiState.Success -> {
                        val apiResponse = result.data
                        val topics = apiResponse.topics?.filterNotNull()
                        // As in callApiSearchForum: page 1 again (the handed-over result's
                        // pagination may ask for it) must not drop its topics as already seen.
                        if (nextPageToLoad == 1) {
                            clearCacheIdSet()
                        }
                        val allTopicsExceptSolved = topics ?: emptyList()
                        val pagination = apiResponse.pagination ?: Pagination(-1)
                        parseTopicsResponse(allTopicsExceptSolved, pagination).also {
                            onLoadForumDataSuccess(it)
                        }
                    }
                }
            }
    }


    private fun onLoadingTopics(nextPageToLoad: Int) {
        val hasFailedData = localListTopicsLoadState.value is ListTopicsLoadState.Error
        // Page 1, or any request made while the state is Error, replaces the whole screen with
        // Loading.
        if (nextPageToLoad == 1 || hasFailedData) {
            localListTopicsLoadState.update {
                ListTopicsLoadState.Loading
            }
        } else {
            val currentState = localListTopicsUiState.value.listOfUiItems
            // 1. Nếu list ban đầu không chứa phần tử ForumTopicLoadMore thì không cần kiểm tra
            // 2. Nếu list ban đầu đã được loại bỏ phần tử ForumTopicLoadMore thì không cần kiểm tra
            val lastElementIsLoadMore = currentState.lastOrNull()
            // On a later page, only a trailing ForumTopicLoadMoreFailed is swapped for a fresh
            // ForumTopicLoadMore, so a retry shows progress in the footer. Any other list is left
            // unchanged.
            if (lastElementIsLoadMore is ForumTopicLoadMoreFailed) {
                val newState = currentState
                    .filterIsInstance<TopicItemUiData>()
                    .toMutableList<ForumTabItemData>()
                // Thêm thành phần LoadMore vào cuối Lists
                newState.add(
                    ForumTopicLoadMore(
                        itemId.incrementAndGet()
                    )
                )

                localListTopicsUiState.update {
                    it.copy(listOfUiItems = newState.toImmutableList())
                }
            }
        }
    }

    /**
     * Merges a page of results in one of three ways, depending on whether the list is already
     * loaded and whether the page is newer. Each way ends by setting the load state to Success.
     */
    private fun onLoadForumDataSuccess(successData: ForumTabContentData) {
        // Prevent overriding state when became fetched success
        if (localListTopicsLoadState.value is ListTopicsLoadState.Success) {
            // For a newer page, the existing topics stay first and the new ones follow, each
            // topicId kept once, so a topic that moved between pages is not shown twice.
            if (successData.currentPage > currentPage) {
                currentPage = successData.currentPage
                nextPage = successData.nextPage
                val totalPage = successData.totalPages

                val currentState = localListTopicsUiState.value.listOfUiItems
                    .filterIsInstance<TopicItemUiData>()

                val newResponse = successData.listOfUiItems
                    .filterIsInstance<TopicItemUiData>()

                val newState = mutableListOf<ForumTabItemData>().apply {
                    // filter item unique
                    val uniqueIds = mutableSetOf<Int>()
                    currentState.forEach {
                        if (uniqueIds.add(it.topicId)) {
                            add(it)
                        }
                    }
                    newResponse.forEach {
                        if (uniqueIds.add(it.topicId)) {
                            add(it)
                        }
                    }

                    // Thêm thành phần LoadMore vào cuối Lists
                    if (successData.nextPage in (1..totalPage) || currentPage < successData.nextPage) {
                        add(
                            ForumTopicLoadMore(
                                itemId.incrementAndGet()
                            )
                        )
                    }
                }.toImmutableList()

                // The new state is a copy of the response, so totalPages and the other fields come
                // from the latest page while the list is the merged one.
                localListTopicsUiState.update { currentState ->
                    successData.copy(
                        listOfUiItems = newState,
                        currentPage = successData.currentPage,
                        nextPage = successData.nextPage,
                    )
                }
            } else {
                // For the same or an older page while loaded, topics are merged without duplicates
                // but no footer is added, and the type filter drops the earlier footer. The
                // private currentPage and nextPage keep their values.
                val currentState = localListTopicsUiState.value.listOfUiItems
                    .filterIsInstance<TopicItemUiData>()

                val newResponse = successData.listOfUiItems
                    .filterIsInstance<TopicItemUiData>()

                val newState = mutableListOf<TopicItemUiData>().apply {
                    // filter item unique
                    val uniqueIds = mutableSetOf<Int>()
                    currentState.forEach {
                        if (uniqueIds.add(it.topicId)) {
                            add(it)
                        }
                    }
                    newResponse.forEach {
                        if (uniqueIds.add(it.topicId)) {
                            add(it)
                        }
                    }
                }.toImmutableList()
                localListTopicsUiState.update { currentState ->
                    successData.copy(
                        listOfUiItems = newState,
                        currentPage = successData.currentPage,
                        nextPage = successData.nextPage,
                    )
                }
            }
        } else {
            // When not yet loaded (initial, Loading or Error), the response replaces the list
            // instead of merging with it, keeping every item type it holds.
            currentPage = successData.currentPage
            nextPage = successData.nextPage
            // Kiểm tra xem thêm hay không thêm phần tử LoadMore vào cuối Lists
            val showLoadMore =
                !(successData.nextPage !in (1..successData.totalPages) && currentPage >= successData.nextPage)

            val newState = successData.listOfUiItems
                .toMutableList()
                .apply {
                    if (showLoadMore) {
                        add(
                            ForumTopicLoadMore(
                                itemId.incrementAndGet()
                            )
                        )
                    }
                }.toImmutableList()


            localListTopicsUiState.update { currentState ->
                successData.copy(
                    listOfUiItems = newState,
                    currentPage = successData.currentPage,
                    nextPage = successData.nextPage,
                )
            }
        }
        // Reached after all three branches, so even a stale page leaves the screen in Success.
        localListTopicsLoadState.update {
            ListTopicsLoadState.Success
        }
    }

    private fun onLoadForumDataFailed(apiState: ApiState.Error, nextPageToLoad: Int) {
        val loadState = localListTopicsLoadState.value
        // Suppose loading page 3 fails while pages 1 and 2 are shown: the topics stay, and a
        // ForumTopicLoadMoreFailed carrying page 3 is appended so it can be retried. A failure on
        // page 1, or any failure before a Success, turns the whole screen into Error.
        val canEmitFailed = (nextPageToLoad > 1 && loadState is ListTopicsLoadState.Success)
        // Khi tải các trang sau trang đầu và đang ở trạng thái Success thì chỉ thêm phần tử
        // LoadMoreFailed vào cuối list, ngược lại chuyển sang trạng thái Error
        if (canEmitFailed) {
            val currentState = localListTopicsUiState.value.listOfUiItems
                .filterIsInstance<TopicItemUiData>()
            // The type filter removes any existing footer before the failed footer is added, so
            // only one footer remains.
            val newState = mutableListOf<ForumTabItemData>().apply {
                // filter item unique
                val uniqueIds = mutableSetOf<Int>()
                currentState.forEach {
                    if (uniqueIds.add(it.topicId)) {
                        add(it)
                    }
                }
                // add loadmore failed model
                add(ForumTopicLoadMoreFailed(itemId.incrementAndGet(), nextPageToLoad))

            }.toImmutableList()

            localListTopicsUiState.update {
                it.copy(
                    listOfUiItems = newState,
                )
            }
        } else {
            // A blank server message is replaced by a fixed fallback text before it is shown in
            // the Error state.
            val message = apiState.message.ifBlank {
                "Failed to load data. Please try again or contact for help!"
            }
            localListTopicsLoadState.update {
                ListTopicsLoadState.Error(message)
            }
        }
    }

}
