/*
 * Works out from the list layout and the UI state which load-more page, if any, should be fetched.
 */
package com.dranelia.method.ui.forum.topic

import androidx.compose.foundation.lazy.LazyListState
import com.dranelia.method.ui.forum.model.LoadMoreCommentUiData
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState

// Page of the trailing load-more item once the list is scrolled to its end, otherwise -1
internal class MaxLoadMorePageProvider(
    private val lazyState: LazyListState,
    private val itemsTotal: Int,
    private val uiState: TopicRepliesPageUiState
) : () -> Int {
    override fun invoke(): Int {
        val totalItems = lazyState.layoutInfo.totalItemsCount
        val index = lazyState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        val incremented = index + 1
        return when {
            // The last visible index plus one equals the count only at the end of the list. With
            // no visible items the index is 0, so only a one-item list passes.
            incremented != totalItems -> -1
            // For example, reaching the end with 20 laid-out items when itemsTotal is 25 gives -1.
            // At 25 or more, the last uiItem's page is used if that item is a
            // LoadMoreCommentUiData.
            totalItems < itemsTotal -> -1
            else -> (uiState.uiItems.lastOrNull() as? LoadMoreCommentUiData)?.page ?: -1
        }
    }
}
