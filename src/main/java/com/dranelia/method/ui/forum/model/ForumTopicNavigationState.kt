/*
 * Either an idle state, or a request to open a topic's screen carrying the topic and its id.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.model.TopicResponse

sealed class ForumTopicNavigationState {

    data object StandBy : ForumTopicNavigationState()

    data class OpenTopicScreen(
        val topic: TopicResponse,
        val topicId: Int,
    ) : ForumTopicNavigationState()
}
