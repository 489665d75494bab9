/*
 * Asks for a forum tab's data at most once: only when the page is current and its forum id is not
 * yet in the caller's set, which is marked before the callback runs.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.pager.PagerState

import com.dranelia.method.model.Forum
import com.dranelia.method.ui.forum.model.ForumUiData

fun loadTabIfNotLoaded(
    uiState: ForumUiData,
    pageIndex: Int,
    loadedForumIds: MutableSet<Int>,
    pagerState: PagerState,
    onLoadForumTabIfNotLoaded: (forumId: Int) -> Unit,
) {
    val forum: Forum? = uiState.forums.getOrNull(pageIndex)
    // An out-of-range page or a null id loads nothing.
    val forumId: Int = forum?.id ?: return

    // Chỉ load một lần duy nhất cho mỗi tab
    if (!loadedForumIds.contains(forumId) && pagerState.currentPage == pageIndex) {
        loadedForumIds.add(forumId)
        onLoadForumTabIfNotLoaded(forumId)
    }
}
