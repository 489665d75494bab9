/*
 * Closed set of five forum navigation targets, so an exhaustive when over it must handle every
 * case.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.model.TopicResponse

sealed class ForumNavigationState {
    data object StandBy: ForumNavigationState()
    data class OpenTopicScreen(val topic: TopicResponse, val topicId: Int): ForumNavigationState()
    data class OpenWebBrowser(val link: String): ForumNavigationState()
    /**
     * Nullable query lets search open with no text.
     */
    data class OpenForumSearch(val searchText: String?): ForumNavigationState()
    data object ShowForumSubscribeBottomSheet: ForumNavigationState()
}
