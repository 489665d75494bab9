/*
 * An immutable snapshot of loaded forum data: the response, UI topic items, paging numbers, forums
 * and tags. The defaults stand for nothing loaded yet.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.model.Forum
import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.model.forum.ForumDataResponse
import com.dranelia.method.ui.forum.model.ForumTabItemData

data class LoadForumDataState(
    val response: ForumDataResponse? = null,
    val newUiTopics: List<ForumTabItemData> = emptyList(),
    val currentPage: Int = 0,
    val nextPage: Int = -1,
    val totalPages: Int = 1,
    val forums: List<Forum> = emptyList(),
    val userNotified: Int = -1,
    val tags: List<HashTagResponse> = emptyList(),
    val loadTagsError: String = "",
)
