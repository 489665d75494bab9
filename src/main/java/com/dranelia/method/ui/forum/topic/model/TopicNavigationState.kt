/*
 * Models one navigation request at a time: StandBy means none, and other variants carry a link or
 * deleted topic id.
 */
package com.dranelia.method.ui.forum.topic.model

sealed class TopicNavigationState {
    data object CloseScreen : TopicNavigationState()

    data class OpenWebBrowser(val link: String) : TopicNavigationState()

    data object StandBy : TopicNavigationState()

    data class TopicWasDeleted(val deletedTopicId: String) : TopicNavigationState()
}
