package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.lazy.LazyListState

import com.dranelia.method.ui.forum.model.ForumTopicLoadMore

/**
 * Checks if the user has reached the load more item in the list.
 *
 * True when the last visible item is the last item of the list, the list holds at least
 * [itemsTotal] items and the last UI item is a [ForumTopicLoadMore].
 */
internal class LoadMoreReachedCheck(
    private val lazyState: LazyListState,
    private val itemsTotal: Int,
    private val listOfUiItems: List<*>
) : () -> Boolean {
    override fun invoke(): Boolean {
        val layoutInfo = lazyState.layoutInfo
        val totalItemsCount = layoutInfo.totalItemsCount
        // Turns the last visible index into a count so it can be compared with totalItemsCount.
        // For example, with 20 items and index 19 visible, the value is 20. With no visible items,
        // the value is 1.
        val lastVisibleItemIndex = (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1

        if (lastVisibleItemIndex != totalItemsCount) return false
        // A list shorter than itemsTotal never counts as reached.
        if (totalItemsCount < itemsTotal) return false

        return listOfUiItems.lastOrNull() is ForumTopicLoadMore
    }
}
