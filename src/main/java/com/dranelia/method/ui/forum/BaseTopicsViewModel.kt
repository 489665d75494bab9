/*
 * Turns forum topic API responses into list UI state for topic screens and keeps that state in
 * step with user actions: reactions, deletions, subscribing, opening a topic and preloading
 * attachments. Parsing fills two stores at once: cacheListTopicResponses with the raw
 * TopicResponse objects, deduplicated through cacheIdSet, and localListTopicsUiState with the
 * matching TopicItemUiData. Later actions look topics up by id in the cache and rewrite the UI
 * list with copy-and-update. UI list edits only apply while localListTopicsLoadState is Success.
 * Reaction, delete and preload requests run as viewModelScope jobs, kept by topic id or by key so
 * a newer request can cancel an older one.
 */
package com.dranelia.method.ui.forum

import android.content.Context
import android.util.Size
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.compose.utils.ScreenUtils
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.common.compose.video.ExoPlayerUtils
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Pagination
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.model.forum.ForumDataResponse
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.DeleteTopicType
import com.dranelia.method.ui.forum.model.ForumTabContentData
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ForumTopicNavigationState
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.model.ReactionsComposeUiData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import com.dranelia.method.ui.forum.model.toForumUiData
import com.dranelia.method.ui.forum.model.toTopicReactionEnum
import com.dranelia.method.ui.forum.topic.model.PreloadLogData
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.PreloadDataUseCase
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Named
import kotlin.math.min
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Open base class for topic-list view models; subclasses load pages and call parseTopicsResponse,
 * while this class handles per-item actions on the shared list state.
 */
open class BaseTopicsViewModel(
    @param:ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    internal val apiHandler: ApiHandlerUseCaseV2,
    val gson: Gson,
    protected val dateTimeConverter: DateTimeConverter,
    protected val forumDateTimeUseCase: ForumDateTimeUseCase,
    protected val appLaunchUseCase: AppLaunchUseCase,
    lazyReactionsUseCase: dagger.Lazy<TopicReactionsUseCase>,
    lazyDeleteTopicUseCase: dagger.Lazy<DeleteTopicUseCase>,
    lazyForumDataManager: dagger.Lazy<ForumDataManager>,
    internal val lazyPreloadData: dagger.Lazy<PreloadDataUseCase>,
    private val _lazyForumExoPlayerPool: dagger.Lazy<ExoPlayerPool>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

  /**
   * Init blocks and property initializers run in declaration order, so this runs before the fields
   * below are set; it only launches the pool setup on the main dispatcher.
   */
  init {
    initExoPlayerPool()
  }

  private var _subscribeTopicJob: Job? = null

  //region Pagination

  var currentPage = 0

  //Remember the job so that we can cancel the previous request
  protected var lastFetchTopicsJob: Job? = null

  /**
   * Holds the job started by updateUiAndCacheOnTopicDeleted.
   */
  protected var updateUiOnScreenVisibleAgainJob: Job? = null

  //endregion

  // region Use cases

  protected val reactionsUseCase: TopicReactionsUseCase = lazyReactionsUseCase.get()

  /**
   * get() is called during construction, so each of these use-case instances is obtained as soon
   * as the view model is built.
   */
  protected val deleteTopicUseCase: DeleteTopicUseCase = lazyDeleteTopicUseCase.get()

  internal val forumDataManager: ForumDataManager = lazyForumDataManager.get()

  // endregion


  /**
   * To help avoid processing the duplicate item in the [cacheListTopicResponses] when load paging data.
   */
  private val cacheIdSet: HashSet<Int> = HashSet()

  /**
   * Raw responses for every topic accepted by parseTopicsResponse, in arrival order; read by
   * getTopicData and onTopicItemClicked and trimmed by removeTopicFromCache.
   */
  protected var cacheListTopicResponses: MutableList<TopicResponse> = mutableListOf()

  // ID starts from 1
  internal var nextPage = 1
  /**
   * Stored as nextPage in the parsed content when the response has no nextPage value.
   */
  protected val endPage = -1

  protected var loadingPage: AtomicInteger = AtomicInteger()

  /**
   * Lets callers move the paging cursor directly, for example back to 1 on refresh.
   */
  fun setNextPage(nextPage: Int) {
    this.nextPage = nextPage
  }

  /**
   * Call this before reloading from the first page, otherwise parseTopicsResponse drops every id
   * it has already seen as a duplicate.
   */
  protected fun clearCacheIdSet() {
    cacheIdSet.clear()
  }

  //region FORUM_BASE

  // region UTILITY

  internal fun convertDateTimeResponseToUiText(timeStamp: Long, dateTimeStr: String = ""): String {
    // A positive timestamp wins. A blank timestamp falls back to parsing dateTimeStr as "dd MMM
    // yyyy". With timeStamp 0 and a blank date the text is empty.
    return when {
      timeStamp > 0 -> forumDateTimeUseCase.getElapsedTime(timeStamp)
      dateTimeStr.isNotBlank() -> {
        val parsedTimeStamp = dateTimeConverter.convertDateTimeStringToInterval(
            dateTimeStr, "dd MMM yyyy"
        )

        forumDateTimeUseCase.getElapsedTime(parsedTimeStamp)
      }

      else -> ""
    }
  }

  /**
   * Same precedence as convertDateTimeResponseToUiText, but the string fallback uses the ISO-style
   * pattern instead of "dd MMM yyyy"; returns 0 when neither value is usable.
   */
  internal fun getTimeStampValue(
    timeStamp: Long, dateTimeStr: String
  ): Long = when {
    timeStamp > 0 -> timeStamp
    dateTimeStr.isNotBlank() -> dateTimeConverter.convertDateTimeStringToInterval(
        dateTimeStr, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    )

    else -> 0
  }

  // endregion


  // region Accept Navigation

  protected val localTopicsNavigationState =
    MutableStateFlow<ForumTopicNavigationState>(ForumTopicNavigationState.StandBy)

  /**
   * Read-only view for the screen; only this class and subclasses change the value.
   */
  val topicsNavigationState = localTopicsNavigationState.asStateFlow()

  fun onTopicItemClicked(topicId: Int) {
    viewModelScope.launch {
      // Looks in the response cache, not the UI list, because the navigation state carries the
      // full TopicResponse.
      val topicResponse = cacheListTopicResponses.firstOrNull { it.id == topicId }

      if (topicResponse == null) {
        showBottomToast(R.string.something_went_wrong)
        return@launch
      }

      // A StateFlow does not re-emit an equal value, so the screen should call
      // resetTopicsNavigationState after handling this, or a second tap on the same topic may not
      // navigate.
      localTopicsNavigationState.value = ForumTopicNavigationState.OpenTopicScreen(
          topic = topicResponse, topicId = topicId
      )
    }
  }

  fun onSubscribeTopicClicked(topicData: TopicItemUiData) {
    // Runs on IO; the new job reference replaces any earlier one in _subscribeTopicJob.
    _subscribeTopicJob = viewModelScope.launch(Dispatchers.IO) {
      collectSubscribeTopic(topicData = topicData)
    }
  }

  /**
   * Wraps subscribeTopicFlowBlock as the producer of a callbackFlow, so the request is made once
   * per collection.
   */
  internal fun subscribeTopicFlow(topicId: Int): Flow<ApiState<ApiResponse>> {
    return callbackFlow {
      subscribeTopicFlowBlock(topicId = topicId)
    }
  }

//endregion

  fun resetTopicsNavigationState() {
    localTopicsNavigationState.value = ForumTopicNavigationState.StandBy
  }

  //endregion

  // region Reaction

  private val _mapReactTopicJobs = HashMap<Int, Job>()

  /**
   * Keeps one request job per topic id in _mapReactTopicJobs, so quick repeated taps on one topic
   * leave only the latest reaction request running.
   */
  fun reactTopic(reactedTopicId: Int, clickedReaction: TopicReactionEnum) {
    //cancel the former reaction request
    _mapReactTopicJobs[reactedTopicId]?.also {
      it.cancelSafeIfRunning()
    }

    // Async task
    val reactTopicJob = viewModelScope.launch(Dispatchers.IO) {
      val flow =
        reactionsUseCase.reactTopicOrReply(
            topicOrReplyId = reactedTopicId, reaction = clickedReaction.emotionId
        )
      // Thrown errors go to reactTopicErrorHandler; emitted API states go to
      // ReactTopicStateCollector, which gets the topic id and clicked reaction to act on.
      apiHandler.handleRequest(flow).catch { e ->
        reactTopicErrorHandler(viewModel = this@BaseTopicsViewModel, e = e)
      }.collect(
          ReactTopicStateCollector<Unit>(
              scope = this,
              viewModel = this@BaseTopicsViewModel,
              reactedTopicId = reactedTopicId,
              clickedReaction = clickedReaction
          )
      )
    }

    // Overwrites the entry for this topic, so the map holds at most one job per topic.
    _mapReactTopicJobs[reactedTopicId] = reactTopicJob
  }

  internal fun onReactTopicFailed(apiState: ApiState.Error, reactedTopicId: Int) {
    // A blank server message is replaced by a fixed English fallback.
    showBottomToast(apiState.message.ifBlank { "Failed to react the topic" })

    // When the list is not in Success state the UI list is left as it is.
    if (localListTopicsLoadState.value is ListTopicsLoadState.Success) {
      // Roll back the optimistic reaction of the failed topic
      val newList = localListTopicsUiState.value.listOfUiItems.map { uiItem ->
        if (uiItem is TopicItemUiData && uiItem.topicId == reactedTopicId) {
          // resetReaction on ReactionsComposeUiData undoes the local, optimistic reaction for this
          // topic.
          uiItem.copy(reactionData = uiItem.reactionData.resetReaction())
        } else {
          uiItem
        }
      }

      localListTopicsUiState.update {
        it.copy(listOfUiItems = newList.toImmutableList())
      }
    }
  }

  internal fun onReactTopicSuccess(response: UserReactionResponse, topicId: Int) {
    val loadState = localListTopicsLoadState.value
    // A missing count is treated as 0 reactions.
    val numberOfReactions = response.numberOfReactions ?: 0

    // Distinct, known reaction types of the topic
    val listOfReactions = (response.reactionsType
        ?.filterNotNull()
        ?.distinct()
        ?.mapNotNull { it.toTopicReactionEnum() }
        ?: emptyList()).toImmutableList()

    // Absent or unrecognised current reaction values become NONE.
    val currentReaction =
      response.currentReactionType?.toTopicReactionEnum() ?: TopicReactionEnum.NONE

    // Visible and remote fields get the same values, because this data comes straight from the
    // server reply.
    val reactionData = ReactionsComposeUiData(
        remoteReaction = currentReaction,
        visibleReactionCount = numberOfReactions,
        remoteReactionCount = numberOfReactions,
        visibleListOfReactions = listOfReactions,
        remoteListOfReactions = listOfReactions
    )

    // The visible list changes only in Success state, but the forumDataManager update below runs
    // in any state.
    if (loadState is ListTopicsLoadState.Success) {
      val newList = localListTopicsUiState.value.listOfUiItems.map { uiItem ->
        if (uiItem is TopicItemUiData && uiItem.topicId == topicId) {
          uiItem.copy(reactionData = reactionData)
        } else {
          uiItem
        }
      }

      localListTopicsUiState.update {
        it.copy(listOfUiItems = newList.toImmutableList())
      }
    }

    // Keeps the raw distinct values for the cache, whereas listOfReactions drops entries
    // toTopicReactionEnum cannot map. A type unknown to the enum therefore stays in the cache but
    // is not shown.
    val reactionTypes = response.reactionsType?.filterNotNull()?.distinct() ?: emptyList()

    // Passes the topic id plus one transform for cached responses and one for UI items; each
    // lambda checks the id itself and returns other entries unchanged.
    forumDataManager.updateCacheAndUiState(
        topicId,
        { topic ->
          if (topic.id != topicId) {
            topic
          } else {
            // A null current reaction is stored as NONE's emotionId, not as null.
            topic.copy(
                currentReactionType = response.currentReactionType
                    ?: TopicReactionEnum.NONE.emotionId,
                numberOfReactions = numberOfReactions,
                listOfReactionTypes = reactionTypes
            )
          }
        },
        { uiItem ->
          if (uiItem is TopicItemUiData && uiItem.topicId == topicId) {
            uiItem.copy(reactionData = reactionData)
          } else {
            uiItem
          }
        }
    )
  }


  // endregion

  //region Topic handler

  fun onTopicDeletedFromBottomSheet(deletedTopicId: String) {
    // Ids that are not integers are ignored with no toast.
    val topicId = deletedTopicId.toIntOrNull() ?: return

    viewModelScope.launch(Dispatchers.Default) {
      // Waits 500 ms before changing the list and showing the deletion toast.
      delay(500)
      updateUiAndCacheOnTopicDeleted(topicId)
      showBottomToast(R.string.topic_was_deleted)
    }
  }

  protected fun updateUiAndCacheOnTopicDeleted(deletedTopicId: Int) {
    updateUiOnScreenVisibleAgainJob = viewModelScope.launch(Dispatchers.Default) {
      // Returning null removes the deleted topic. Every other topic item also gets its
      // elapsed-time text recomputed, so one pass both removes the row and refreshes the times.
      mapCurrentListOfUiItems { uiItem ->
        if (uiItem is TopicItemUiData && uiItem.topicId == deletedTopicId) {
          return@mapCurrentListOfUiItems null
        }

        if (uiItem is TopicItemUiData) {
          // Recomputes the text from the stored timestamp or date and compares it with the
          // displayed value. For example, "5m" turning into "6m" triggers a copy; an unchanged
          // value keeps the same instance.
          val isChangedTime = convertDateTimeResponseToUiText(
              uiItem.authorAndTime.timeStamp, uiItem.authorAndTime.date
          ) != uiItem.authorAndTime.elapsedTimeValue

          return@mapCurrentListOfUiItems if (isChangedTime) {
            uiItem.copy(
                authorAndTime = uiItem.authorAndTime.copy(
                    elapsedTimeValue = convertDateTimeResponseToUiText(
                        uiItem.authorAndTime.timeStamp, uiItem.authorAndTime.date
                    )
                )
            )
          } else {
            uiItem
          }
        }
        // Items that are not topics pass through untouched.
        uiItem
      }

      //Remove from cache list topic response
      removeTopicFromCache(deletedTopicId)
    }
  }


  fun deleteTopicItem(topicId: Int) {
    viewModelScope.launch(Dispatchers.IO) {
      // DeleteTopicItemCollector receives every state of the delete flow together with this view
      // model and the topic id.
      getFlowDeleteTopic(topicId.toString()).collect(
          DeleteTopicItemCollector<Unit>(this@BaseTopicsViewModel, topicId)
      )
    }
  }
  //endregion

  // Use to accept data or respond for remove task
  internal fun mapCurrentListOfUiItems(block: (ForumTabItemData) -> ForumTabItemData?) {
    // Does nothing unless the list is loaded; a null from block removes that item.
    if (localListTopicsLoadState.value is ListTopicsLoadState.Success) {
      val newList = localListTopicsUiState.value.listOfUiItems.mapNotNull(block)

      localListTopicsUiState.update {
        it.copy(listOfUiItems = newList.toImmutableList())
      }
    }
  }

  // Use to accept data after api success
  internal fun filterCurrentListOfUiItems(block: (ForumTabItemData) -> Boolean) {
    // Keeps only the items for which block returns true, and only in Success state.
    if (localListTopicsLoadState.value is ListTopicsLoadState.Success) {
      val newList = localListTopicsUiState.value.listOfUiItems.filter(block)

      localListTopicsUiState.update {
        it.copy(listOfUiItems = newList.toImmutableList())
      }
    }
  }


  /**
   * Removes every cached response with this id. cacheIdSet still holds the id, so a later page
   * carrying it is still skipped as a duplicate.
   */
  internal fun removeTopicFromCache(topicId: Int) {
    val iterator = cacheListTopicResponses.iterator()

    while (iterator.hasNext()) {
      if (iterator.next().id == topicId) {
        iterator.remove()
      }
    }
  }

  //endregion

  private fun getFlowDeleteTopic(
    topicId: String
  ): Flow<ApiState<Unit>> {
    // ApiSwitcher picks one of the two delete endpoints; both get the string id and the TOPIC
    // delete type.
    val flow = ApiSwitcher.selectApiFlow(
        newApi = {
          deleteTopicUseCase.deleteTopicDotNet(
              topicId = topicId, deleteType = DeleteTopicType.TOPIC.type
          )
        },
        oldApi = {
          deleteTopicUseCase.deleteTopic(
              topicId = topicId, deleteType = DeleteTopicType.TOPIC.type
          )
        }
    )
    // Cancellation ends the flow with nothing emitted. No connection becomes an error with the
    // localized no-internet text, and any other failure becomes a plain ApiState.error().
    return apiHandler.handleRequest(flow).catch { error ->
      if (error is CancellationException) return@catch

      if (error is NoInternetException) {
        emit(ApiState.error(message = appContext.getString(R.string.no_internet_connection)))
        return@catch
      }

      emit(ApiState.error())
    }
  }

  /**
   * Returns the first cached response with this id, or null when it was never loaded or has been
   * removed.
   */
  fun getTopicData(topicId: Int): TopicResponse? {
    return cacheListTopicResponses.firstOrNull { it.id == topicId }
  }

  fun syncTopicData(syncData: TopicReactionSyncData) {
    // -1 marks sync data with no topic, which is ignored.
    if (syncData.topicId == -1) return

    viewModelScope.launch(Dispatchers.Default) {
      syncTopicData(viewModel = this@BaseTopicsViewModel, syncData = syncData)
    }
  }

  // region Preload data

  val itemId = AtomicInteger()

  /**
   * Preload jobs keyed by name; only "JOB_PRELOAD_ATTACHMENT_DATA" is used, so at most one preload
   * runs at a time.
   */
  private val jobMap: HashMap<String, Job> = HashMap()

  /**
   * Time and last index of the most recent preload; used to throttle repeat calls.
   */
  private var preloadLogData: PreloadLogData = PreloadLogData()

  fun preloadDataOfTopicItemsFrom(fromIndex: Int) {
    val currentTime = System.currentTimeMillis()

    // Calls within 1000 ms of the last accepted preload are dropped whatever their index.
    val isInDetectedTime = (currentTime - preloadLogData.lastTime) < 1000

    if (isInDetectedTime) return

    // Only moving forward past the last preloaded index starts new work; scrolling back never
    // preloads again.
    val isNewPositionBigger = fromIndex > preloadLogData.lastIndex

    if (isNewPositionBigger) {
      val listOfUiItems = listTopicsUiState.value.listOfUiItems

      // Covers up to two items after fromIndex, capped at the list end. With fromIndex 5 and 20
      // items the end is 7; with 6 items it is 5. The next call must then pass an index above that
      // end.
      val preloadUntilIndex = min(fromIndex + 2, listOfUiItems.size - 1)

      preloadLogData = PreloadLogData(lastTime = currentTime, lastIndex = preloadUntilIndex)

      // Cancels a preload still running for an earlier position before starting the new one.
      jobMap["JOB_PRELOAD_ATTACHMENT_DATA"].cancelSafeIfRunning()

      jobMap["JOB_PRELOAD_ATTACHMENT_DATA"] = viewModelScope.launch(Dispatchers.IO) {
        preloadTopicItemsFromIndex(
            fromIndex = fromIndex,
            uiItems = listOfUiItems
        )
      }
    }
  }

  // endregion


  // region UI State

  val localListTopicsLoadState = MutableStateFlow<ListTopicsLoadState>(ListTopicsLoadState.StandBy)

  /**
   * Load state of the list; per-item updates in this class check it for Success before touching
   * localListTopicsUiState.
   */
  val listTopicsLoadState: StateFlow<ListTopicsLoadState> = localListTopicsLoadState.asStateFlow()

  /**
   * Starts from ForumTabContentData's default content until a page is parsed.
   */
  val localListTopicsUiState = MutableStateFlow(ForumTabContentData())

  val listTopicsUiState = localListTopicsUiState.asStateFlow()

  // endregion

  val forumExoPlayerPool: ExoPlayerPool
    get() = _lazyForumExoPlayerPool.get()

  fun initExoPlayerPool() {
    viewModelScope.launch(Dispatchers.Main) {
      // A reported 0x0 screen size counts as unknown and is replaced by
      // ExoPlayerUtils.DEFAULT_SIZE.
      val screenSize = ScreenUtils.getScreenSize(appContext).let {
        if (it == Size(0, 0)) null else it
      } ?: ExoPlayerUtils.DEFAULT_SIZE

      // Square frame sized by the screen width, for example 1080x2400 gives 1080x1080.
      val maxFrameSize = Size(screenSize.width, screenSize.width)
      _lazyForumExoPlayerPool.get().initialize(
          initialPlayerNumber = 1,
          maxVideoSize = maxFrameSize
      )
    }
  }


  /**
   * Hook for subclasses; the base version does nothing.
   */
  open fun onDeleteTopicSuccessfully(topicId: Int) = Unit

  fun parseTopicsResponse(response: ForumDataResponse?) : ForumTabContentData {
    // A response with no page data throws; missing topics count as an empty list.
    val pageResponse = response?.page ?: throw Exception("No pagination data")
    val topicResponses = response.topics?.filterNotNull()
    return parseTopicsResponse(listOfTopics = topicResponses.orEmpty(), pageResponse = pageResponse)
  }

  fun parseTopicsResponse(response: ApiResponse?): ForumTabContentData {
    // Expects data whose string form is a JSON object; a null response or data in any other shape
    // makes asJsonObject throw.
    val jsonObject = JsonParser.parseString(response?.data.toString()).asJsonObject

    // A missing "topics" key gives an empty array. A "topics" value that is not an array throws
    // inside getAsJsonArray and is caught here, which also gives an empty array.
    val jsonArray: JsonArray = try {
      jsonObject.getAsJsonArray("topics").let {
        if (it == null || !it.isJsonArray) {
          JsonArray()
        } else it
      }
    } catch (e: Exception) {
      printDebugStackTrace(e)
      JsonArray()
    }

    val listOfTopics: List<TopicResponse> = when {
      // An empty array skips Gson entirely; a failed conversion also yields an empty list.
      jsonArray.size() == 0 -> emptyList()

      else -> gson.fromJsonOrNull<Array<TopicResponse>>(
          json = jsonArray, clazz = Array<TopicResponse>::class.java
      )?.asList() ?: emptyList()
    }

    // Gson returns null when "page" is absent, so the next page then falls back to endPage.
    val pageResponse = gson.fromJson(jsonObject.get("page"), Pagination::class.java)

    return parseTopicsResponse(listOfTopics = listOfTopics, pageResponse = pageResponse)
  }

  fun parseTopicsResponse(
    listOfTopics: List<TopicResponse>, pageResponse: Pagination?
  ): ForumTabContentData {
    // Current user and challenge event config are read once per parsed batch and passed to every
    // item.
    val currentUser = DataManager.getInstance().currentUser
    // Challenge data is only available when the remote config state is Success; otherwise it is
    // null.
    val challengeEventData: ChallengeEventData? =
      ((appLaunchUseCase.getRemoteConfigStateFlow().value as? ApiState.Success<*>)?.data as RemoteConfigData?)
          ?.challengeEventData

    val listOfAcceptedTopicResponses = mutableListOf<TopicResponse>()

    // Topics without an id are dropped, and cacheIdSet.add returns false for ids already seen. For
    // example, page one with ids 1 and 2 and page two with 2 and 3 yields only topic 3 from page
    // two.
    val listForumUiData = listOfTopics.mapNotNull { topicResponse ->
      topicResponse.id?.let { topicId ->
        if (cacheIdSet.add(topicId)) {
          listOfAcceptedTopicResponses.add(topicResponse)

          // The supplier increments itemId for each accepted topic, so item ids keep rising across
          // pages within this view model.
          topicResponse.toForumUiData(
              { itemId.incrementAndGet() },
              currentUser,
              appContext,
              challengeEventData,
              ::getTimeStampValue,
              ::convertDateTimeResponseToUiText
          )
        } else null
      }
    }

    //Collect valid response to cache
    cacheListTopicResponses.addAll(listOfAcceptedTopicResponses)

    //Calculate next page
    val nextPageValue = pageResponse?.nextPage ?: endPage
    // Missing paging values become -1 for the total page count and endPage for the next page.
    val totalPageValue = pageResponse?.totalPage ?: -1

    // currentPage falls back to 0 when the page response is missing.
    return ForumTabContentData(
        listOfUiItems = listForumUiData.toImmutableList(),
        currentPage = pageResponse?.page ?: 0,
        nextPage = nextPageValue,
        totalPages = totalPageValue
    )
  }

}
