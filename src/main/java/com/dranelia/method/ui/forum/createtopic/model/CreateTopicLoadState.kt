package com.dranelia.method.ui.forum.createtopic.model

/**
 * Loading state of the screen
 * [SubmittingTopic] while submitting the topic
 * [FullScreenLoading] full screen loading with a message
 * [Normal] nothing is loading
 * */
sealed class CreateTopicLoadState {
    data object SubmittingTopic : CreateTopicLoadState()
    data object Normal : CreateTopicLoadState()

    /**
     * A data class rather than an object, so each full-screen loading phase can carry its own
     * message.
     */
    data class FullScreenLoading(
        val message: String = ""
    ) : CreateTopicLoadState()
}
