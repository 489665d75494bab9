/*
 * Animates the list to the index held in the UI state after a 300 ms wait, and logs any exception
 * thrown while waiting or scrolling.
 */
package com.dranelia.method.ui.forum.topic

import androidx.compose.foundation.lazy.LazyListState
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import kotlinx.coroutines.delay

internal class ScrollToTargetItem(
    private val uiState: TopicRepliesPageUiState,
    private val lazyListState: LazyListState
) {
    suspend fun scroll() {
        val index = uiState.scrollToIndex
        // Skips negative indexes and the final item. With 10 items, index 9 returns early.
        if (index < 0 || index + 1 >= lazyListState.layoutInfo.totalItemsCount) return
        try {
            delay(300)
            lazyListState.animateScrollToItem(index)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
