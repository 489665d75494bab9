/*
 * Screen states for the topic view: loading, loaded, or an error message with an optional retry.
 */
package com.dranelia.method.ui.forum.topic.model

sealed class TopicScreenState {
    data object Loading : TopicScreenState()
    data object Success : TopicScreenState()
    data class Error(val message: String, val showRetry: Boolean = true) : TopicScreenState()
}
