/*
 * Drives a paged search of video posts. Typed text waits two seconds, then search resets the list
 * and requests page 1, while loadMore asks for the next page of the same key or restarts when the
 * field text has changed. Each request runs on the IO dispatcher through ApiSwitcher, which picks
 * one of two API clients. Its callback is ignored unless its key and page still match
 * lastSearchKey and lastLoadPage. Accepted results are parsed with Gson and filtered through
 * postIdSet, then replace or extend uiState, while searchFieldState carries the text and cursor
 * position. searchJob holds the current wait or request coroutine and is passed to
 * cancelSafeIfRunning before a new one is stored.
 */
package com.dranelia.method.ui.learn.search

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.Post
import com.dranelia.method.model.SearchData
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ExploreSearchViewModel @Inject constructor(
    private val lazyGson: Lazy<Gson>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
) : ViewModel() {
    /**
     * Holds either the pending typing delay from onSearchFieldUpdated or the running request from
     * search, so one cancel call covers both.
     */
    private var searchJob: Job? = null
    /**
     * Ids of posts already shown for the current key. It is cleared only on refresh, so later
     * pages drop any post already listed.
     */
    private val postIdSet: HashSet<Int> = hashSetOf()

    /**
     * Highest page requested so far. Both the duplicate-request guard in search and the
     * stale-callback checks compare against it.
     */
    private val lastLoadPage = AtomicInteger(0)
    private var lastSearchKey: String = ""

    private val _searchFieldState = MutableStateFlow(ExploreSearchTextData())
    val searchFieldState: StateFlow<ExploreSearchTextData> = _searchFieldState.asStateFlow()

    private val _uiState = MutableStateFlow(ExploreSearchUiData())
    val uiState: StateFlow<ExploreSearchUiData> = _uiState.asStateFlow()

    fun readArguments(arguments: Bundle?) {
        // Skips the argument search when the field already has text, so restoring the screen does
        // not replace what the user searched.
        if (searchFieldState.value.text.isNotBlank()) return

        viewModelScope.launch(Dispatchers.IO) {
            val searchText = arguments?.getString("searchText")
            if (!searchText.isNullOrBlank()) {
                search(searchText, 1, true)
            }
        }
    }

    fun correctSearchFieldCursor() {
        // While a search or typing delay is active, the cursor is left alone; search itself moves
        // it to the end when it runs.
        if (searchJob != null && searchJob!!.isActive) return

        //Reset the cursor position to end
        _searchFieldState.update {
            it.copy(
                cursorIndex = it.text.length
            )
        }
    }

    fun onSearchFieldUpdated(newValue: String) {
        _searchFieldState.update {
            it.copy(
                text = newValue,
                cursorIndex = -1
            )
        }
        // Text equal to the last searched key starts no new wait or request.
        if (newValue != lastSearchKey) {
            searchJob.cancelSafeIfRunning()
            //Debounce typing before searching
            searchJob = viewModelScope.launch(Dispatchers.IO) {
                delay(2000)

                // Rechecked after the delay because search may have set lastSearchKey to this text
                // in the meantime.
                if (newValue != lastSearchKey) {
                    search(newValue, 1, true)
                }
            }
        }
    }

    fun loadMore() {
        val mSearchFieldState = searchFieldState.value
        val mUiState = uiState.value

        // If the field was edited but the delay has not fired yet, loading more restarts at page 1
        // with the new text instead of paging the old key.
        if (lastSearchKey != mSearchFieldState.text) {
            //Refresh by the new key when lastSearchKey is not equal with current
            search(mSearchFieldState.text, 1, true)
        } else {
            search(lastSearchKey, mUiState.nextPage)
        }
    }

    fun search(
        searchText: String,
        loadPage: Int,
        isRefresh: Boolean = false,
    ) {
        val mUiState = uiState.value
        // Non-refresh calls are dropped when no later page is known or the page was already
        // requested. For example, with page 2, nextPage 3 and lastLoadPage 2, a first loadMore
        // requests page 3. A second loadMore before the response returns, because 3 <= 3.
        if (!isRefresh && (mUiState.nextPage <= mUiState.page || loadPage <= lastLoadPage.get()))
            return

        //Remember the requested page and stop the running search
        lastLoadPage.set(loadPage)
        searchJob.cancelSafeIfRunning()

        //Update last search key
        lastSearchKey = searchText
        //Reset the cursor position to end
        _searchFieldState.update {
            it.copy(
                text = searchText,
                cursorIndex = searchText.length
            )
        }
        _uiState.update {
            // A refresh, a non-success screen, or page 0 clears the list and shows LOADING.
            // Otherwise current items stay visible while the next page loads.
            val isLoading = isRefresh ||
                    it.screenState != ScreenStateV2.SUCCESS ||
                    it.page == 0
            it.copy(
                screenState = if (isLoading) ScreenStateV2.LOADING else ScreenStateV2.SUCCESS,
                searchItems = if (isLoading) emptyList() else mUiState.searchItems,
                page = if (isLoading) 0 else mUiState.page,
            )
        }

        searchJob = viewModelScope.launch(Dispatchers.IO) {
            if (isRefresh) {
                //Reset the cached states
                postIdSet.clear()
            }

            val apiCallback = object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    // Ignores responses from an older key or page so they cannot overwrite newer
                    // results.
                    if (searchText != lastSearchKey || loadPage != lastLoadPage.get()) return
                    onLoadSearchSuccess(
                        response = response,
                        loadPage = loadPage,
                        isRefresh = isRefresh
                    )
                }

                override fun onFailure(
                    appStatusCode: Int?,
                    httpCode: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    if (searchText != lastSearchKey || loadPage != lastLoadPage.get()) return
                    // Only a failure on page 1 or below is treated as a first-page error.
                    onLoadSearchFailure(message, loadPage <= 1)
                }
            }
            ApiSwitcher.selectApi(
                newApi = {
                    DotNetApiClient.searchVideoPosts(searchText, loadPage, apiCallback)
                },
                oldApi = {
                    ApiClient.searchVideo(searchText, loadPage, apiCallback)
                }
            )
        }
    }

    private fun onLoadSearchSuccess(
        response: ApiResponse?,
        loadPage: Int,
        isRefresh: Boolean,
    ) {
        // A missing or unparsable body gives null data, which yields page 0, nextPage -1 and no
        // new items.
        val data = lazyGson.get().fromJsonOrNull(response?.data, SearchData::class.java)
        val nextPage = data?.pagination?.page ?: 0
        val pageCount = data?.pagination?.nextPage ?: -1
        // Page 1 or below starts a fresh list. Later pages copy the current items and append to
        // them.
        val newItems = if (loadPage <= 1) arrayListOf<Post>() else _uiState.value.searchItems.toMutableList()
        data?.posts?.forEach { item ->
            val postId = item.postId
            // Posts without an id are skipped, and HashSet.add returns false for ids already seen,
            // so each id is listed once.
            if (postId != null && postIdSet.add(postId)) {
                newItems.add(item)
            }
        }

        _uiState.update {
            it.copy(
                screenState = ScreenStateV2.SUCCESS,
                searchItems = newItems,
                isReset = isRefresh,
                page = nextPage,
                nextPage = pageCount,
                isShowLoadMore = pageCount > nextPage,
            )
        }
    }

    private fun onLoadSearchFailure(message: String?, isFirstPage: Boolean) {
        // A first-page failure replaces the list with an error state. A later-page failure keeps
        // the loaded items, hides load-more and shows a toast.
        if (isFirstPage) {
            _uiState.update {
                it.copy(
                    screenState = ScreenStateV2.ERROR,
                    errorMessage = message.ifNullOrBlank { "No data found!" },
                    searchItems = emptyList(),
                    page = 1,
                    isShowLoadMore = false,
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    screenState = ScreenStateV2.SUCCESS,
                    isShowLoadMore = false
                )
            }
            lazyToastUseCase.get().showToast(
                message = message.ifNullOrBlank { "No data found!" }
            )
        }
    }
}
