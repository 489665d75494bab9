/*
 * Watches a Compose page State as a flow and asks for that page's data each time the value
 * changes. Watch suspends while it collects until its coroutine is cancelled.
 */
package com.dranelia.method.ui.forum.topic

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class LoadMoreAtPageWatcher(
    private val loadMoreAtPage: State<Int>,
    private val fragment: TopicFragment
) {
    suspend fun watch() {
        snapshotFlow { loadMoreAtPage.value }
            .distinctUntilChanged()
            .collect(LoadMoreAtPageCollector(fragment))
    }
}
