/*
 * Requests a caller-chosen page for the forum in the captured uiState, pairing its forumId with
 * the given page number.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabScreenData

internal class ForumTabLoadMoreForwarder(
    private val onLoadMoreForumTab: (Int, Int) -> Unit,
    private val uiState: ForumTabScreenData,
) : (Int) -> Unit {
    override fun invoke(page: Int) {
        onLoadMoreForumTab(uiState.forumId, page)
    }
}
