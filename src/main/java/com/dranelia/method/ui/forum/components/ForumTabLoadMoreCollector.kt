/*
 * Requests the next forum page each time the collected Boolean flow emits true; false emissions do
 * nothing.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabScreenData
import kotlinx.coroutines.flow.FlowCollector

internal class ForumTabLoadMoreCollector(
    private val onLoadMoreForumTab: (Int, Int) -> Unit,
    private val uiState: ForumTabScreenData,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // Reads forumId and nextPage from the uiState captured at construction, not from any
            // later state.
            onLoadMoreForumTab(uiState.forumId, uiState.nextPage)
        }
    }
}
