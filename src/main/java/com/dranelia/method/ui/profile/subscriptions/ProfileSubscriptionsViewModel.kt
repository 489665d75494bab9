/*
 * Loads a profile's subscribed forums, topics and tags and exposes each list as observable UI
 * state. loadData is the one-time entry point and starts all three loaders. Each loader cancels
 * its own previous job, then starts a coroutine on the IO dispatcher. In that coroutine,
 * apiHandler.handleRequest turns the API call into a flow of ApiState values. Loading, Error,
 * Success and thrown exceptions are each mapped to a fresh UI state object. Forums and tags write
 * to this class's flows, while topics write to the load and UI state inherited from
 * BaseTopicsViewModel.
 */
package com.dranelia.method.ui.profile.subscriptions

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import arrow.atomic.AtomicBoolean
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.forum.FetchSubscribedForumsUseCase
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.Forum
import com.dranelia.method.model.Pagination
import com.dranelia.method.model.Tags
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Backs the profile subscriptions screen. It loads three lists: subscribed forums, topics and
 * tags. Each list is fetched from either the .NET or the PHP API, as ApiSwitcher picks. Forums and
 * tags have their own state flows here, while topics go through the base class's localListTopicsLoadState
 * and localListTopicsUiState.
 */
@HiltViewModel
class ProfileSubscriptionsViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    apiHandler: ApiHandlerUseCaseV2,
    gson: Gson,
    dateTimeConverter: DateTimeConverter,
    forumDateTimeUseCase: ForumDateTimeUseCase,
    private val repository: ForumRepository,
    private val fetchSubscribedForumsUseCase: FetchSubscribedForumsUseCase,
    lazyReactionsUseCase: Lazy<TopicReactionsUseCase>,
    lazyDeleteTopicUseCase: Lazy<DeleteTopicUseCase>,
    appLaunchUseCase: AppLaunchUseCase,
    lazyForumDataManager: Lazy<ForumDataManager>,
    lazyPreloadData: Lazy<PreloadDataUseCase>,
    lazyForumExoPlayerPool: Lazy<ExoPlayerPool>,
) : BaseTopicsViewModel(
    appContext = appContext,
    savedStateHandle = savedStateHandle,
    internetChecker = internetChecker,
    apiHandler = apiHandler,
    gson = gson,
    dateTimeConverter = dateTimeConverter,
    forumDateTimeUseCase = forumDateTimeUseCase,
    appLaunchUseCase = appLaunchUseCase,
    lazyReactionsUseCase = lazyReactionsUseCase,
    lazyDeleteTopicUseCase = lazyDeleteTopicUseCase,
    lazyForumDataManager = lazyForumDataManager,
    lazyPreloadData = lazyPreloadData,
    _lazyForumExoPlayerPool = lazyForumExoPlayerPool,
) {

    /**
     * Each job holds the running fetch for one list, so calling that loader again cancels the
     * earlier collector before starting a new one. Without this, two collectors could race to
     * write the same state flow, and a late, stale response could overwrite a newer one.
     */
    private var fetchForumsJob: Job? = null
    private var fetchTagsJob: Job? = null
    private var fetchTopicsJob: Job? = null

    /**
     * Public and mutable, starting at -1; no method in this class reads or changes it.
     */
    var currentTabIndex = -1
    /**
     * Set by loadData and never reset here, so every call to loadData after the first returns at
     * once. The individual load methods skip this flag, so they can still be called directly to
     * refresh one list.
     */
    private var isLoaded = AtomicBoolean(false)

    /**
     * Every ApiState builds a whole new SubscriptionForumListUiData instead of copying the
     * previous one, so any field not passed falls back to its constructor default. For example,
     * the Loading state carries only isLoading = true.
     */
    private val _forumsUiState = MutableStateFlow(SubscriptionForumListUiData())
    val forumsUiState: StateFlow<SubscriptionForumListUiData> = _forumsUiState.asStateFlow()

    private val _tagsUiState = MutableStateFlow(SubscriptionTagListUiData())
    val tagsUiState: StateFlow<SubscriptionTagListUiData> = _tagsUiState.asStateFlow()

    /**
     * The three loaders each launch their own coroutine and return at once, so the lists load at
     * the same time and may finish in any order.
     */
    fun loadData() {
        if (isLoaded.get()) return
        isLoaded.set(true)
        loadForums()
        loadTopics()
        loadTags()
    }

    /**
     * ApiSwitcher.selectApiFlow picks either the dotNet or the php request from the forum use
     * case, and handleRequest wraps the chosen one. The resulting ApiState flow is collected until
     * it completes or the job is cancelled.
     */
    fun loadForums() {
        fetchForumsJob?.cancel()
        fetchForumsJob =
            viewModelScope.launch(Dispatchers.IO) {
                // catchExceptionV2 handles exceptions thrown by the request flow. Unlike the topic
                // and tag loaders, it passes e.message through unchanged, with no fallback text
                // when the message is blank.
                apiHandler
                    .handleRequest(
                        ApiSwitcher.selectApiFlow(
                            newApi = {
                                fetchSubscribedForumsUseCase.dotNet()
                            },
                            oldApi = {
                                fetchSubscribedForumsUseCase.php()
                            },
                        ),
                    ).catchExceptionV2 { e ->
                        _forumsUiState
                            .update {
                                SubscriptionForumListUiData(
                                    isLoading = false,
                                    errorMessage = e.message,
                                )
                            }
                    }.collect { apiState ->
                        when (apiState) {
                            is ApiState.Loading -> {
                                _forumsUiState
                                    .update {
                                        SubscriptionForumListUiData(isLoading = true)
                                    }
                            }

                            is ApiState.Error -> {
                                _forumsUiState
                                    .update {
                                        SubscriptionForumListUiData(
                                            isLoading = false,
                                            errorMessage = apiState.message,
                                        )
                                    }
                            }

                            is ApiState.Success -> {
                                _forumsUiState
                                    .update {
                                        // An empty errorMessage clears any earlier error. A null
                                        // forums list becomes an empty list, and null entries are
                                        // dropped before each item is copied into a Forum with
                                        // null as its last argument. For example, a response of
                                        // [a, null, b] yields two forums.
                                        SubscriptionForumListUiData(
                                            isLoading = false,
                                            errorMessage = "",
                                            forums =
                                                apiState.data.forums
                                                    ?.filterNotNull()
                                                    ?.map { Forum(it.id, it.title, it.subscribed, it.isAdmin, it.totalTopics, it.totalPosts, it.description, it.lastUpdate, null) }
                                                    ?: emptyList(),
                                        )
                                    }
                            }
                        }
                    }
            }
    }

    /**
     * This loader follows the same pattern as loadForums, but its results go into the load and UI
     * state inherited from BaseTopicsViewModel. Both API branches make the identical
     * getSubscriptionList(2) call, so the API switch does not change what is requested.
     */
    fun loadTopics() {
        fetchTopicsJob?.cancel()
        fetchTopicsJob =
            viewModelScope.launch(Dispatchers.IO) {
                apiHandler
                    .handleRequest(
                        ApiSwitcher.selectApiFlow(
                            newApi = {
                                repository.getSubscriptionList(2)
                            },
                            oldApi = {
                                // 2: subscribed topics
                                repository.getSubscriptionList(2)
                            },
                        ),
                    ).catchExceptionV2 { e ->
                        localListTopicsLoadState
                            .update {
                                // A blank exception message is replaced with the localized
                                // "something went wrong" string, so the error state never shows
                                // empty text.
                                ListTopicsLoadState.Error(
                                    errMsg =
                                        e.message.ifBlank {
                                            appContext.getString(R.string.something_went_wrong_try_again)
                                        },
                                )
                            }
                    }.collect { apiState ->
                        when (apiState) {
                            // Loading is matched by equality rather than by type check, so here it
                            // is a single object, not a class with data.
                            ApiState.Loading -> {
                                localListTopicsLoadState
                                    .update {
                                        ListTopicsLoadState.Loading
                                    }
                            }

                            is ApiState.Error -> {
                                localListTopicsLoadState
                                    .update {
                                        ListTopicsLoadState.Error(
                                            errMsg =
                                                apiState.message.ifBlank {
                                                    appContext.getString(R.string.something_went_wrong_try_again)
                                                },
                                        )
                                    }
                            }

                            is ApiState.Success -> {
                                // A null topics field becomes an empty list and null items are
                                // dropped. The list is then parsed in a single pass with a fixed
                                // Pagination(-1), and nothing in this class asks for a further
                                // page.
                                val list = apiState.data.topics?.filterNotNull() ?: emptyList()
                                val parsedData =
                                    parseTopicsResponse(list, Pagination(-1))
                                // The parsed topics are stored before the load state becomes
                                // Success. This order means an observer that reacts to Success
                                // already finds the new list in place.
                                localListTopicsUiState
                                    .update {
                                        parsedData
                                    }
                                localListTopicsLoadState
                                    .update {
                                        ListTopicsLoadState.Success
                                    }
                            }
                        }
                    }
            }
    }

    /**
     * This loader mirrors loadTopics in structure but writes to _tagsUiState. Both branches make
     * the same getSubscriptionList(3) call, so the switch does not change what is requested.
     */
    fun loadTags() {
        fetchTagsJob?.cancel()
        fetchTagsJob =
            viewModelScope.launch(Dispatchers.IO) {
                apiHandler
                    .handleRequest(
                        ApiSwitcher.selectApiFlow(
                            newApi = {
                                repository.getSubscriptionList(3)
                            },
                            oldApi = {
                                // 3: subscribed tags
                                repository.getSubscriptionList(3)
                            },
                        ),
                    ).catchExceptionV2 { e ->
                        _tagsUiState
                            .update {
                                // An exception with a blank message falls back to the localized
                                // generic error string, just as in the Error branch below.
                                SubscriptionTagListUiData(
                                    isLoading = false,
                                    errorMessage =
                                        e.message.ifBlank {
                                            appContext.getString(R.string.something_went_wrong_try_again)
                                        },
                                )
                            }
                    }.collect { apiState ->
                        when (apiState) {
                            ApiState.Loading -> {
                                _tagsUiState
                                    .update {
                                        // Replacing the whole state here means any tags from an
                                        // earlier load are reset to the default while the new
                                        // request is in progress.
                                        SubscriptionTagListUiData(isLoading = true)
                                    }
                            }

                            is ApiState.Error -> {
                                _tagsUiState
                                    .update {
                                        SubscriptionTagListUiData(
                                            isLoading = false,
                                            errorMessage =
                                                apiState.message.ifBlank {
                                                    appContext.getString(R.string.something_went_wrong_try_again)
                                                },
                                        )
                                    }
                            }

                            is ApiState.Success -> {
                                // On success the error is cleared, a null tags field becomes an
                                // empty list, and null entries are skipped. Each remaining item is
                                // mapped to Tags using its tagId, name and subscribed values.
                                _tagsUiState
                                    .update {
                                        SubscriptionTagListUiData(
                                            isLoading = false,
                                            errorMessage = "",
                                            tags =
                                                apiState.data.tags
                                                    ?.filterNotNull()
                                                    ?.map { Tags(it.tagId, it.name, it.subscribed) }
                                                    ?: emptyList(),
                                        )
                                    }
                            }
                        }
                    }
            }
    }
}
