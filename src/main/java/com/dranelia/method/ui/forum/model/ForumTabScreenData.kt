/*
 * Per-tab screen state with forum id, load state and paged items; paging mirrors
 * ForumTabContentData, except totalPages defaults to 1.
 */
package com.dranelia.method.ui.forum.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ForumTabScreenData (
    val forumId: Int = -1,
    val loadState: ListTopicsLoadState = ListTopicsLoadState.Loading,
    val topicUiItems: ImmutableList<ForumTabItemData> = persistentListOf(),
    val currentPage: Int = 0,
    val nextPage: Int = -1, // -1 indicates there is no more page
    val totalPages: Int = 1,
) {
    /**
     * Empty means no items, whatever loadState says.
     */
    fun isEmpty(): Boolean {
        return topicUiItems.isEmpty()
    }
}
