/*
 * Feeds the list's scroll-in-progress flag, through a snapshot flow, into ForumTabPreloadAction,
 * which preloads from the item after lastItemIndex once scrolling stops.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ForumTabPreloadObserver(
    private val lazyState: LazyListState,
    private val onPreloadDataFrom: (Int, Int) -> Unit,
    private val uiState: ForumTabScreenData,
    private val lastItemIndex: State<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels a pending delay when scrolling resumes: stop, scroll again 0.5 s
        // later, and no preload is sent.
        snapshotFlow { lazyState.isScrollInProgress }.collectLatest(
            ForumTabPreloadAction(onPreloadDataFrom, uiState, lastItemIndex)
        )
    }
}
