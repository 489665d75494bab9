package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.State
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import kotlinx.coroutines.delay

/**
 * Preloads data after the last item once scrolling has stopped for one second.
 */
internal class ForumTabPreloadAction(
    private val onPreloadDataFrom: (Int, Int) -> Unit,
    private val uiState: ForumTabScreenData,
    private val lastItemIndex: State<Int>,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isScrolling: Boolean) {
        if (!isScrolling) {
            // If scrolling restarts first, this wait is cancelled.
            delay(1000L)
            // Requests data from the index after the last one. For example, last index 19 preloads
            // from 20.
            onPreloadDataFrom(uiState.forumId, lastItemIndex.value + 1)
        }
    }
}
