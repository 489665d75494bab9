/*
 * Keeps each forum tab's topic list, loading pages from ForumRepository on IO coroutines and
 * publishing them as ForumTabScreenData through one MutableStateFlow per forum id. loadForumTab
 * runs callApiLoadDataFlow through apiHandler. That flow marks the page being loaded, resets
 * cached state according to the load type, and maps repository results through
 * getFlowLoadForumData, which builds UI rows and updates the raw LoadForumCacheData. Each
 * successful load records in topicToForumMap which forums show each topic, so edits, deletions,
 * reactions and syncs can reach the cache and UI state of every affected tab. clearCache empties
 * all shared maps, resets the row id counter and cancels running loads.
 */
package com.dranelia.method.ui.forum.usecases

import android.content.Context
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.trySendWithFailure
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.ui.forum.model.ChallengeEventState
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import com.dranelia.method.ui.forum.model.ForumTopicLoadMore
import com.dranelia.method.ui.forum.model.ForumTopicLoadMoreFailed
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import com.dranelia.method.ui.forum.model.toForumUiData
import com.dranelia.method.ui.forum.search.KEY_SEND_SEARCH_DATA_TO_SEARCH_FORUM
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One instance holds forum state for the whole app. The maps are ConcurrentHashMaps because load
 * coroutines on Dispatchers.IO write them while UI-side callers read and update them.
 */
@Singleton
class ForumDataManager @Inject constructor(
    @ApplicationContext internal val appContext : Context,
    internal val gson: Gson,
    private val forumRepository: ForumRepository,
    private val dateTimeConverter: DateTimeConverter,
    private val forumDateTimeUseCase: ForumDateTimeUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val dataStore: AppDataStore,
) {


    /**
     * Raw TopicResponse lists plus loading, current and next page for each forum id. Entries are
     * created lazily by createAndGetLoadForumCacheData and replaced with copies when topics are
     * deleted or changed.
     */
    private val loadForumCacheMap = ConcurrentHashMap<Int, LoadForumCacheData>()

    //key is topicId, value is set of forumId which contains this topic in cache
    private val topicToForumMap = ConcurrentHashMap<Int, Set<Int>>()

    /**
     * At most one tracked load job per forum id. A new loadForumTab call cancels the forum's
     * previous job, so only the latest request for a tab keeps writing its state.
     */
    private val loadForumJobMap = ConcurrentHashMap<Int, Job>()

    /**
     * UI state per forum id, created lazily by getTabUiMutableState. clearCache and
     * RELOAD_FORUM_SCREEN clear this map, and the next lookup then creates a new flow starting
     * from an empty ForumTabScreenData.
     */
    private val tabUiStateMap = ConcurrentHashMap<Int, MutableStateFlow<ForumTabScreenData>>()

    /**
     * Source of itemId values for every UI row, topics and load-more rows alike, across all tabs.
     * Ids stay unique until clearCache resets the counter to 0, and loadForumTab relies on them to
     * deduplicate rows.
     */
    private val topicItemId = AtomicInteger()
    /**
     * Returns the stored flow for the forum, or creates one from ForumTabScreenData(forumId) and
     * stores it if the slot is still empty.
     */
    fun getTabUiMutableState(forumId: Int): MutableStateFlow<ForumTabScreenData> {
        return tabUiStateMap[forumId] ?: MutableStateFlow(ForumTabScreenData(forumId)).also {
            if (tabUiStateMap[forumId] == null) tabUiStateMap[forumId] = it
        }
    }

    private fun getNewUniqueItemId() : Int {
        return topicItemId.incrementAndGet()
    }


    /**
     * The counter is reset so ids restart at 1. Each job is cancelled before the job map is
     * cleared, so running loads stop instead of filling the emptied state.
     */
    fun clearCache() {
        topicItemId.set(0)
        loadForumCacheMap.clear()
        topicToForumMap.clear()
        tabUiStateMap.clear()
        loadForumJobMap.forEach { (_, job) ->
            job.cancelSafeIfRunning()
        }
        loadForumJobMap.clear()
    }

    /**
     * Reloads page 1 of forums 1 and 2 and of the topic's own forum. linkedSetOf drops a repeat,
     * so forumId 2 reloads only forums 1 and 2, once each and in that order.
     */
    fun onNewTopicCreated(scope: CoroutineScope, forumId: Int) {
        val forumsToReload = linkedSetOf(
            1,
            2,
            forumId
        )
        forumsToReload
            .forEach { forumIdToReload ->
                loadForumTab(scope, forumIdToReload, 1, LoadForumType.RELOAD_FORUM_TAB)
            }
    }

    /**
     * Reloads every forum currently showing the topic, plus forums 1 and 2, and stores that
     * widened set back so later updates also reach 1 and 2. Example: a topic mapped to {7} reloads
     * 7, 1 and 2, and the map then holds {7, 1, 2}.
     */
    fun onTopicEdited(scope: CoroutineScope, topicId: Int) {
        val forumsToReload = topicToForumMap[topicId]?.toMutableSet() ?: linkedSetOf()
        forumsToReload.apply {
            add(1)
            add(2)
        }
        topicToForumMap[topicId] = forumsToReload
        forumsToReload.forEach { forumIdToReload ->
            loadForumTab(scope, forumIdToReload, 1, LoadForumType.RELOAD_FORUM_TAB)
        }
    }
    /**
     * Starts a load of one page for a forum and turns the stream of ApiState into that tab's UI
     * state. Only LOAD_IF_BEFORE_NOT can skip the load; reload types always fetch.
     */
    fun loadForumTab(
        scope: CoroutineScope,
        forumId: Int,
        pageToLoad: Int,
        loadType: LoadForumType
    ) {
        if (loadType == LoadForumType.LOAD_IF_BEFORE_NOT) {
            // Example: with currentPage 3, a request for page 2 returns here. With currentPage 3
            // and loadingPage already 4, a request for page 4 returns at the next check because
            // that page is being fetched.
            if (getTabUiMutableState(forumId).value.currentPage >= pageToLoad) return
            val currentLoadingPage =
                createAndGetLoadForumCacheData(forumId).loadingPage.get()
            if (currentLoadingPage == pageToLoad) {
                return
            }
        }

        this.loadForumJobMap[forumId]?.cancelSafeIfRunning()
        // The launch runs on Dispatchers.IO within the caller's scope, so cancelling that scope
        // also stops the load.
        this.loadForumJobMap[forumId] = scope.launch(Dispatchers.IO) {
            val loadFlow = callApiLoadDataFlow(
                forumId = forumId,
                pageToLoad = pageToLoad,
                loadType = loadType
            )
            // Exceptions caught by catchExceptionV2 and Error states from the stream both go to
            // handleApiError, so a failure ends the same way either way.
            apiHandler.handleRequest(loadFlow)
                .catchExceptionV2 { exception ->
                    handleApiError(forumId, exception, pageToLoad)
                }.collect { result ->
                    when (result) {
                        is ApiState.Error -> handleApiError(
                            forumId,
                            result,
                            pageToLoad
                        )

                        is ApiState.Loading -> {
                            // Page 1 loads, and any load after an error, show the full Loading
                            // state. A load-more retry after a failed row swaps that row for a
                            // fresh load-more row so the list shows progress again. Any other
                            // Loading leaves the state unchanged.
                            getTabUiMutableState(forumId).update { data ->
                                if (data.loadState is ListTopicsLoadState.Error || pageToLoad == 1) {
                                    data.copy(loadState = ListTopicsLoadState.Loading)
                                } else if (data.loadState is ListTopicsLoadState.Success &&
                                    data.topicUiItems.lastOrNull() is ForumTopicLoadMoreFailed
                                ) {
                                    //replace row load more failed by row load more
                                    val dataList = data.topicUiItems.filterTo(mutableListOf()) { it is TopicItemUiData }
                                    dataList += ForumTopicLoadMore(itemId = getNewUniqueItemId())
                                    data.copy(topicUiItems = dataList.toImmutableList())
                                } else {
                                    data
                                }
                            }
                        }

                        is ApiState.Success -> {
                            // The topic-to-forum map is updated before the list is merged, so
                            // later edits and deletes can find these topics in this forum.
                            getTabUiMutableState(forumId).update { data ->
                                updateMapOfTopicToForums(
                                    result.data.newUiTopics,
                                    forumId
                                )
                                // Builds the new list deduplicated by itemId. A reload of page 1
                                // replaces the list. Otherwise existing topic rows are kept, which
                                // drops old load-more and failed rows, and the new rows are
                                // appended, including any load-more row from the result. Example:
                                // [t1, t2, LoadMore] plus [t3, LoadMore2] gives [t1, t2, t3,
                                // LoadMore2].
                                val updatedUiItemList = buildList {
                                    val itemIdsInList = mutableSetOf<Int>()
                                    if (loadType.isReload() && pageToLoad == 1) {
                                        result.data.newUiTopics.forEach {
                                            if (itemIdsInList.add(it.itemId)) {
                                                add(it)
                                            }
                                        }
                                    }
                                    else {
                                        data.topicUiItems.forEach {
                                            if (it is TopicItemUiData && itemIdsInList.add(it.itemId)) {
                                                add(it)
                                            }
                                        }
                                        result.data.newUiTopics.forEach {
                                            if (itemIdsInList.add(it.itemId)) {
                                                add(it)
                                            }
                                        }

                                    }
                                }.toImmutableList()
                                // Page numbers come from LoadForumDataState, where a missing next
                                // or total page arrives as -1 and a missing current page as 0.
                                data.copy(
                                    loadState = ListTopicsLoadState.Success,
                                    topicUiItems = updatedUiItemList,
                                    currentPage = result.data.currentPage,
                                    nextPage = result.data.nextPage,
                                    totalPages = result.data.totalPages,
                                )

                            }
                        }
                    }
                }
        }
    }

    /**
     * A failed load-more keeps the tab in Success and ends the list with a failed row that carries
     * the page number for a retry. A failed page 1 puts the tab into Error with the server
     * message, or with the fixed fallback text when that message is blank.
     */
    private fun handleApiError(
        forumId: Int,
        result: ApiState.Error,
        pageToLoad: Int
    ) {
        if (pageToLoad > 1) { //load more failed
            getTabUiMutableState(forumId).update { data ->
                val dataList = data.topicUiItems.filterTo(mutableListOf()) { it is TopicItemUiData } //remove row load more before
                dataList += ForumTopicLoadMoreFailed(getNewUniqueItemId(), pageToLoad)
                data.copy(
                    loadState = ListTopicsLoadState.Success,
                    topicUiItems = dataList.toImmutableList()
                )
            }
        } else {
            val message = result.message.takeIf { it.isNotBlank() } ?: "Failed to load forum data. Please try again or contact for help!"
            getTabUiMutableState(forumId).update {
                it.copy(loadState = ListTopicsLoadState.Error(message))
            }
        }
    }


    /**
     * Builds a cold flow, so nothing here runs until the flow is collected. It records the page
     * being loaded, resets state for reload types, and forwards data states. On any error it
     * restores loadingPage so the LOAD_IF_BEFORE_NOT check in loadForumTab does not block a retry.
     */
    fun callApiLoadDataFlow(
        forumId: Int,
        pageToLoad: Int,
        isLoadTags: Boolean = false,
        loadType: LoadForumType = LoadForumType.LOAD_IF_BEFORE_NOT,
    ) : Flow<ApiState<LoadForumDataState>> = flow {
        // The previous loading page is kept so a failed load-more can put it back.
        val prevPage = createAndGetLoadForumCacheData(forumId).loadingPage.get()
        createAndGetLoadForumCacheData(forumId).loadingPage.set(pageToLoad)
        // RELOAD_FORUM_TAB resets only this forum's cache entry. RELOAD_FORUM_SCREEN empties the
        // raw cache, the topic map and all tab UI states, then resets a new entry for this forum.
        when (loadType) {
            LoadForumType.RELOAD_FORUM_TAB -> createAndGetLoadForumCacheData(forumId).resetData()
            LoadForumType.RELOAD_FORUM_SCREEN -> {
                //clear all cache
                loadForumCacheMap.clear()
                topicToForumMap.clear() //clear old mapping
                tabUiStateMap.clear()
                createAndGetLoadForumCacheData(forumId).resetData()
            }

            LoadForumType.LOAD_IF_BEFORE_NOT -> Unit
        }
        val loadForumCacheData = createAndGetLoadForumCacheData(forumId)
        // With isLoadTags, combine emits each time either source emits, pairing the latest data
        // state with the latest tags state.
        val flow = if (isLoadTags) {
            combine(
                getFlowLoadForumData(forumId, pageToLoad, loadForumCacheData),
                getFlowLoadForumTags()
            ) { loadForumDataState, loadForumTagsState ->
                when {
                    // Loading wins while either source is still loading, so Success waits until
                    // both have finished.
                    loadForumDataState is ApiState.Loading || loadForumTagsState is ApiState.Loading -> {
                        ApiState.loading()
                    }

                    loadForumDataState is ApiState.Error -> {
                        //Error response
                        loadForumDataState
                    }

                    loadForumDataState is ApiState.Error && loadForumDataState.apiCode == 400 -> {
                        ApiState.error(apiCode = 400, message = loadForumDataState.message)
                    }

                    loadForumTagsState is ApiState.Error && loadForumTagsState.apiCode == 400 -> {
                        ApiState.error(apiCode = 400, message = loadForumTagsState.message)
                    }

                    // A failed tags request does not fail the load. The data still succeeds, with
                    // an empty tag list and a message in loadTagsError. Example: a tags Error with
                    // message "timeout" gives the failed_load_forum_tags text, a newline, then
                    // "Error: timeout".
                    loadForumDataState is ApiState.Success -> {
                        //Success response
                        var errorMessage = ""
                        if (loadForumTagsState is ApiState.Error) {
                            errorMessage = if (!loadForumTagsState.message.isNullOrBlank()) {
                                String.format(
                                    "%s\nError: %s",
                                    appContext.getString(R.string.failed_load_forum_tags),
                                    loadForumTagsState.message
                                )
                            } else {
                                appContext.getString(R.string.failed_load_forum_tags)
                            }
                        }
                        val tags = (loadForumTagsState as? ApiState.Success)?.data ?: emptyList()
                        val result = loadForumDataState.data
                        ApiState.success(result.copy(tags = tags, loadTagsError = errorMessage))
                    }

                    else -> ApiState.error(-103)
                }
            }
        } else {
            getFlowLoadForumData(forumId, pageToLoad, loadForumCacheData)
        }
        // States are re-emitted as they come. On Error the loading page goes back to prevPage for
        // a load-more and to 0 for page 1. Example: loading page 3 after page 2 fails, loadingPage
        // returns to 2, and page 3 may be requested again.
        try {
            flow.collect { apiState ->
                when(apiState) {
                    is ApiState.Error -> {
                        //restore the loading page before emitting the error
                        if (pageToLoad > 1) createAndGetLoadForumCacheData(forumId).loadingPage.set(prevPage)
                        else createAndGetLoadForumCacheData(forumId).loadingPage.set(0)
                        emit(apiState)
                    }
                    is ApiState.Loading -> emit(apiState)
                    is ApiState.Success -> {
                        emit(ApiState.Success(apiState.data))
                    }
                }

            }
        } catch (e: Exception) {
            // An exception from the upstream flow becomes an Error state with the same loadingPage
            // restore, so the collector gets a state rather than the exception.
            e.printDebugStackTrace()
            val errorState = ApiState.Error(message = e.message.orEmpty())
            if (pageToLoad > 1) createAndGetLoadForumCacheData(forumId).loadingPage.set(prevPage)
            else createAndGetLoadForumCacheData(forumId).loadingPage.set(0)
            emit(errorState)
        }
    }

    /**
     * Maps repository states into LoadForumDataState. On Success it drops null entries, entries
     * without an id and duplicate ids among forums and topics. It turns topics into UI rows, adds
     * a load-more row when more pages exist, and updates the forum's raw cache with the page
     * numbers.
     */
    private fun getFlowLoadForumData(
        forumId: Int,
        pageIndex: Int,
        loadForumCacheData: LoadForumCacheData
    ) : Flow<ApiState<LoadForumDataState>> =
        forumRepository.getForumData(tabId = forumId, page = pageIndex)
            .map { apiState ->
                when(apiState) {
                    is ApiState.Loading -> ApiState.loading()
                    is ApiState.Error -> apiState.toAnotherGeneric<LoadForumDataState>()
                    is ApiState.Success -> {
                        val loadForumData = apiState.data
                        val subForums = loadForumData.forums.orEmpty().filterNotNull().filter { it.id != null }.distinctBy { it.id }
                        val user = DataManager.getInstance().currentUser
                        val topicResponseList = loadForumData.topics.orEmpty().filterNotNull().filter { it.id != null }.distinctBy { it.id }
                        val newTopicUiList = mutableListOf<ForumTabItemData>()
                        // A response without page info counts as page -1, so the currentPage check
                        // below builds no topic rows for it.
                        val loadedPage = loadForumData.page?.page ?: -1
                        // Rows are built only when the response page is beyond the cached
                        // currentPage. Example: cached page 2 and response page 2 give no new
                        // topic rows, though the raw cache below is still updated.
                        if (loadForumCacheData.currentPage < loadedPage) {
                            topicResponseList.forEach { topicResponse ->
                                topicResponse.toForumUiData(
                                    newItemId = { topicItemId.incrementAndGet() },
                                    currentUser = user,
                                    context = appContext,
                                    getTimeStampValue = ::getTimeStampValue,
                                    convertTimeStampToElapsedTimeStr = ::convertDateTimeResponseToUiText
                                )?.let { topicUiData ->
                                    newTopicUiList += topicUiData
                                }
                            }

                        }
                        // Add LoadAction
                        val nextPage = loadForumData.page?.nextPage
                        // A load-more row is added only when nextPage is not above totalPage, and a
                        // missing totalPage counts as 0. Example: nextPage 5 of 5 adds the row;
                        // nextPage 6 of 5 does not.
                        if (nextPage != null && nextPage <= loadForumData.page.totalPage.orZero()) {
                            newTopicUiList += ForumTopicLoadMore(itemId = getNewUniqueItemId())
                        }

                        // Page 1 replaces the raw list. A load-more merges only when the
                        // response's nextPage is null or beyond the cached one. Cached topics
                        // whose ids appear in the response are dropped, and the response topics
                        // are appended. Example: cached [A, B, C] with nextPage 2, then page 2
                        // returns [C, D] with nextPage 3, which gives [A, B, C, D] holding the new
                        // C.
                        loadForumCacheData.apply {
                            if (pageIndex > 1) {
                                //pageIndex > 1 means load more, will append to previous list, prevent duplicate topics
                                if (nextPage == null || nextPage > this.nextPage) {
                                    val resultList = mutableListOf<TopicResponse>()
                                    val loadedTopicIds = topicResponseList.mapNotNull { it.id }.toSet()
                                    //filter out items need re-add
                                    this@apply.topicResponses.forEach {
                                        // A cached topic with a null id gives null here, which is
                                        // not true, so it is always kept.
                                        if (it.id?.let { id -> id in loadedTopicIds } != true) {
                                            resultList.add(it)
                                        }
                                    }
                                    resultList += topicResponseList
                                    this@apply.topicResponses = resultList
                                }
                            } else {
                                this@apply.topicResponses = topicResponseList.toMutableList()
                            }


                            // -1 marks that there is no next page, both in this cache and in the
                            // state sent to the UI.
                            this@apply.nextPage = nextPage ?: -1
                            this@apply.currentPage = loadedPage
                        }

                        val totalPages = loadForumData.page?.totalPage ?: -1

                        // userNotified arrives as a string; a missing or non-numeric value becomes
                        // 0.
                        val userNotifiedSignUpChallenge =
                            loadForumData.userNotified?.toIntOrNull() ?: 0

                        val response = LoadForumDataState(
                            response = loadForumData,
                            newUiTopics = newTopicUiList,
                            currentPage = loadForumData.page?.page ?: 0,
                            nextPage = nextPage ?: -1,
                            totalPages = totalPages,
                            forums = subForums,
                            userNotified = userNotifiedSignUpChallenge
                        )
                        ApiState.success(response)
                    }
                }
            }

    /**
     * Prefers a positive epoch timestamp. Otherwise it parses the date string with the "dd MMM
     * yyyy" pattern, and when both are missing it returns an empty string. The pattern differs
     * from the one getTimeStampValue uses.
     */
    internal fun convertDateTimeResponseToUiText(
        timeStamp: Long,
        dateTimeStr: String = ""
    ): String {
        //Convert date response to elapsed time text for display
        return if (timeStamp > 0L) {
            forumDateTimeUseCase.getElapsedTime(timeStamp)
        } else if (dateTimeStr.isNotBlank()) {
            val oldDateTimeStamp =
                dateTimeConverter.convertDateTimeStringToInterval(dateTimeStr, "dd MMM yyyy")
            forumDateTimeUseCase.getElapsedTime(oldDateTimeStamp)
        } else {
            ""
        }
    }

    /**
     * Same order of precedence as convertDateTimeResponseToUiText, but the date string is parsed
     * as a UTC ISO-8601 value with milliseconds. It returns 0 when both inputs are missing.
     */
    internal fun getTimeStampValue(timeStamp: Long, dateTimeStr: String): Long {
        //Convert date response to timestamp
        return if (timeStamp > 0L) {
            timeStamp
        } else if (dateTimeStr.isNotBlank()) {
            val oldDateTimeStamp =
                dateTimeConverter.convertDateTimeStringToInterval(dateTimeStr, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            oldDateTimeStamp
        } else {
            0
        }
    }


    /**
     * Turns the callback-based tags request into a flow. Each callback sends one state and closes
     * the channel, and awaitClose keeps the producer alive until that close or until the collector
     * cancels.
     */
    private fun getFlowLoadForumTags(): Flow<ApiState<List<HashTagResponse>>> = callbackFlow {
        val apiCallback = object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                try {
                    // Expects a "tags" array inside the response data object. If the key is
                    // missing, Gson returns null for the null element and asList then throws, so
                    // the catch block below turns that case into an Error state.
                    val dataJson = response?.data?.asJsonObject
                    val tagsElement = dataJson?.get("tags")
                    val jsonResponse =
                        gson.fromJson(tagsElement, Array<HashTagResponse>::class.java)
                    val result = jsonResponse.asList()
                    trySendWithFailure(ApiState.success(result))
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    val errorState = ApiState.error(message = e.message.orEmpty())
                    trySendWithFailure(errorState)
                }
                channel.close()
            }

            override fun onFailure(
                code: Int?,
                errCode: Int?,
                message: String?,
                response: ApiResponse?
            ) {
                // A null message becomes empty, and null codes become -1 in the error state.
                val apiMessage = message.orEmpty().trim()
                trySendWithFailure(
                    ApiState.error(
                        code ?: -1,
                        errCode ?: -1,
                        apiMessage
                    )
                )
                channel.close()
            }
        }

        // ApiSwitcher decides which client runs. Both clients report to the same callback, so the
        // flow behaves the same either way.
        ApiSwitcher.selectApi(
            newApi = {
                DotNetApiClient.getTopicTags(apiCallback)
            },
            oldApi = {
                ApiClient.getTopicTags(apiCallback)
            }
        )

        awaitClose()
    }

    /**
     * Stores a forum search result for the search screen, which reads it when it opens; true once
     * the stored value reads back equal.
     */
    suspend fun cacheSearchResult(resultJson: String): Boolean {
        dataStore.saveStringValueByKey(KEY_SEND_SEARCH_DATA_TO_SEARCH_FORUM, resultJson)
        return dataStore.getStringBy(KEY_SEND_SEARCH_DATA_TO_SEARCH_FORUM).firstOrNull() == resultJson
    }

    /**
     * Searches only the forums mapped to this topic, in set order, and returns the first raw
     * TopicResponse found. It returns null when the topic has no mapping or no mapped forum still
     * caches it.
     */
    fun getTopicById(topicId: Int): TopicResponse? {
        val forumsContainingTopic = topicToForumMap[topicId] ?: return null
        for (forumId in forumsContainingTopic) {
            val cacheData = loadForumCacheMap[forumId]
            val topic = cacheData?.topicResponses?.firstOrNull { it.id == topicId }
            if (topic != null) return topic
        }
        return null
    }

    /**
     * Get-or-create, following the same pattern as getTabUiMutableState.
     */
    private fun createAndGetLoadForumCacheData(forumId: Int): LoadForumCacheData {
        return loadForumCacheMap[forumId] ?: LoadForumCacheData().also {
            if (loadForumCacheMap[forumId] == null) loadForumCacheMap[forumId] = it
        }
    }

    /**
     * Removes the topic from the raw cache and from the UI rows of each mapped forum. A forum
     * without a cache entry is skipped entirely, its UI state included, and the topic's own
     * mapping entry is left in place.
     */
    fun onTopicDeleted(topicId: Int) {
        val forumsContainingTopic = topicToForumMap[topicId] ?: return

        forumsContainingTopic.forEach { forumId ->
            // Update the cache (LoadForumCacheData)
            val cacheData = loadForumCacheMap[forumId] ?: return@forEach
            val updatedTopicResponses = cacheData.topicResponses.filter { it.id != topicId }
            loadForumCacheMap[forumId] = cacheData.copy(topicResponses = updatedTopicResponses)
            // Update the UI state (ForumTabScreenData)
            getTabUiMutableState(forumId).update { currentTabData ->
                val updatedUiItems = currentTabData.topicUiItems.filterNot {
                        item -> item is TopicItemUiData && item.topicId == topicId
                }
                currentTabData.copy(topicUiItems = updatedUiItems.toImmutableList())
            }
        }
    }


    /**
     * Updates only the raw cached TopicResponse for each mapped forum; UI rows are not touched
     * here. Missing response fields become 0 reactions, an empty reaction list and the NONE
     * emotion.
     */
    fun updateCacheOnReactTopic(
        response: UserReactionResponse
    ) {
        val topicId = response.postId ?: return
        // Check which forums contains this topic
        val forumsContainingTopic = topicToForumMap[topicId] ?: return
        forumsContainingTopic.forEach { forumId ->
            // Update the cache (LoadForumCacheData)
            val currentCacheData = loadForumCacheMap[forumId] ?: return@forEach
            val updatedTopicResponses = currentCacheData.topicResponses.map { topic ->
                if (topic.id != null && topic.id == topicId) {
                    val numberOfReactions = response.numberOfReactions ?: 0
                    val listOfReactions = response.reactionsType ?: emptyList()
                    val currentReactEmotionId =
                        response.currentReactionType ?: TopicReactionEnum.NONE.emotionId
                    topic.copy(
                        currentReactionType = currentReactEmotionId,
                        numberOfReactions = numberOfReactions,
                        listOfReactionTypes = listOfReactions
                    )
                } else {
                    topic
                }
            }
            loadForumCacheMap[forumId] = currentCacheData.copy(topicResponses = updatedTopicResponses)
        }

    }

    /**
     * A negative count means "leave unchanged". Example: numberOfReactions -1 with
     * numberOfComments 5 keeps the reaction data and sets comments to 5. When a reaction count is
     * applied, it sets the visible and remote values together.
     */
    fun syncTopicData(
        syncData: TopicReactionSyncData,
    ) {
        updateTopicUiItemsOnForums(syncData.topicId) { uiItem ->
            if (uiItem !is TopicItemUiData) return@updateTopicUiItemsOnForums uiItem
            if (uiItem.topicId == syncData.topicId) {
                uiItem.copy(
                    reactionData = if (syncData.numberOfReactions >= 0)
                        uiItem.reactionData.copy(
                            visibleReactionCount = syncData.numberOfReactions,
                            remoteReactionCount = syncData.numberOfReactions,
                            visibleListOfReactions = syncData.listOfReactions,
                            remoteListOfReactions = syncData.listOfReactions,
                        ) else uiItem.reactionData,
                    numberOfComments = if (syncData.numberOfComments >= 0)
                        syncData.numberOfComments else uiItem.numberOfComments,
                )

            } else {
                uiItem
            }
        }
    }
    /**
     * Applies transform to every row of every forum mapped to the topic, whatever the row is, and
     * a null result removes the row. The raw cache is not changed.
     */
    fun updateTopicUiItemsOnForums(
        topicId: Int,
        transform: (ForumTabItemData) -> ForumTabItemData?
    ) {
        val forumsContainingTopic = topicToForumMap[topicId] ?: return
        forumsContainingTopic.forEach { forumId ->
            getTabUiMutableState(forumId).update { data ->
                val newUIList = data.topicUiItems.mapNotNull(transform)
                data.copy(topicUiItems = newUIList.toImmutableList())
            }
        }
    }

    /**
     * Adds forumId to the forum set of each topic row, rebuilding the set as a mutable copy before
     * storing it. Load-more and failed rows are ignored.
     */
    fun updateMapOfTopicToForums(
        newTopicItems: List<ForumTabItemData>,
        forumId: Int
    ) {
        newTopicItems.forEach {
            when(it) {
                is TopicItemUiData -> {
                    val topicId = it.topicId
                    val forumSet = topicToForumMap[topicId]?.toMutableSet() ?: linkedSetOf()
                    forumSet += forumId
                    topicToForumMap[topicId] = forumSet
                }
                else -> Unit
            }
        }
    }
    /**
     * Applies both transforms to every forum mapped to the topic, and a null result removes the
     * entry. Unlike onTopicDeleted, the UI list is updated even when the forum has no raw cache
     * entry.
     */
    fun updateCacheAndUiState(
        topicId: Int,
        cacheTransform: (TopicResponse) -> TopicResponse?, // Transform for raw data cache
        uiItemTransform: (ForumTabItemData) -> ForumTabItemData? // Transform for UI list
    ) {

        val forumsContainingTopic = topicToForumMap[topicId] ?: return
        forumsContainingTopic.forEach { forumId ->
            loadForumCacheMap[forumId]?.let { cacheData ->
                val updatedTopicResponses = cacheData.topicResponses.mapNotNull(cacheTransform)
                loadForumCacheMap[forumId] = cacheData.copy(topicResponses = updatedTopicResponses)
            }

            getTabUiMutableState(forumId).update { currentTabData ->
                val updatedUiItems = currentTabData.topicUiItems.mapNotNull(uiItemTransform)
                currentTabData.copy(topicUiItems = updatedUiItems.toImmutableList())
            }
        }
    }

    /**
     * Refreshes the elapsed-time text and the challenge sign-up state of topic rows in every tab
     * whose state is Success. Other rows, and topic rows with no change, keep their existing
     * instance.
     */
    fun updateTimeValueForLoadedForum() {
        tabUiStateMap.keys.forEach { forumId ->
            getTabUiMutableState(forumId).update { data ->
                if (data.loadState !is ListTopicsLoadState.Success) return@update data
                val uiItems = buildList {
                    data.topicUiItems.forEach { item ->
                        if (item !is TopicItemUiData) {
                            add(item)
                            return@forEach
                        }
                        // Rows without a sign-up state keep null. Otherwise the state follows the
                        // current user's isSignedUpChallengeEvent, and a missing user counts as
                        // not signed up.
                        val currentSignUpState = item.signupChallengeState?.let {
                            val user = DataManager.getInstance().currentUser
                            val isSignedUpChallenge = user?.isSignedUpChallengeEvent == true
                            val newState = if (isSignedUpChallenge) ChallengeEventState.SIGNED_UP else ChallengeEventState.UNSIGNED_UP
                            if (newState != it.state) {
                                it.copy(state = newState)
                            } else it
                        }
                        val newTimeText =
                            convertDateTimeResponseToUiText(item.authorAndTime.timeStamp, item.authorAndTime.date)
                        // A row is copied only when its time text or sign-up state has changed. A
                        // changed time also carries the new sign-up state in the same copy.
                        if (newTimeText != item.authorAndTime.elapsedTimeValue) {
                            add(item.copy(
                                authorAndTime = item.authorAndTime.copy(
                                    elapsedTimeValue = convertDateTimeResponseToUiText(item.authorAndTime.timeStamp, item.authorAndTime.date),
                                ),
                                signupChallengeState = currentSignUpState
                            ))
                        } else if (currentSignUpState != item.signupChallengeState) {
                            //Update sign up
                            add(item.copy(signupChallengeState = currentSignUpState))
                        } else {
                            add(item)
                        }
                    }
                }
                data.copy(topicUiItems = uiItems.toImmutableList())
            }
        }
    }

}
