/*
 * Turns each state of a forum search request for one search text into UI updates. Loading shows
 * the searching icon in the search box, and an error goes to the search error handler. Success
 * switches the icon to clear-text, then either opens the topics screen or shows a not-found
 * dialog.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.model.forum.SearchForumResponse
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.ForumSearchBoxState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class SearchForumResultCollector(
    private val viewModel: ForumViewModel,
    private val searchText: String
) : FlowCollector<ApiState<SearchForumResponse>> {

    override suspend fun emit(value: ApiState<SearchForumResponse>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel._searchFieldState.update {
                    it.copy(trailingIconState = ForumSearchBoxState.SEARCHING)
                }
            }
            is ApiState.Error -> viewModel.handleSearchForumError(searchText, value)
            is ApiState.Success<SearchForumResponse> -> {
                val response = value.data
                // Null topic entries are dropped, so a list that holds only nulls counts as empty
                // and leads to the not-found dialog.
                val topicList = response.topics?.filterNotNull()
                // The whole response is passed on to the topics screen as JSON, not just the
                // filtered topics.
                val responseJson = viewModel.gson.toJsonOrNull(response).orEmpty()
                viewModel._searchFieldState.update { it.copy(trailingIconState = ForumSearchBoxState.CLEAR_TEXT) }
                if (!topicList.isNullOrEmpty()) {
                    viewModel.openSearchTopicsScreen(searchText, responseJson)
                } else {
                    // Playback is paused on the main dispatcher before the dialog state is set.
                    withContext(Dispatchers.Main) {
                        viewModel.forumExoPlayerPool.pausePlayingPlayer()
                    }
                    // No topics found: show the "not found" dialog.
                    viewModel._dialogState.update {
                        ForumDialogState.Search(viewModel.appContext.getString(R.string.not_found))
                    }
                }
            }
        }
    }
}
