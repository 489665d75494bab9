/*
 * Watches the load-more flag through a Compose snapshot flow and hands each change to
 * ForumTabLoadMoreCollector, which asks for the next forum page whenever the flag turns true.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ForumTabLoadMoreObserver(
    private val isLoadMore: State<Boolean>,
    private val onLoadMoreForumTab: (Int, Int) -> Unit,
    private val uiState: ForumTabScreenData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collection suspends until the calling coroutine is cancelled.
        snapshotFlow { isLoadMore.value }
            .distinctUntilChanged()
            .collect(ForumTabLoadMoreCollector(onLoadMoreForumTab, uiState))
    }
}
