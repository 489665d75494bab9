/*
 * Forwards a topic id and optional removal reason to the view model's deleted-topic handling.
 */
package com.dranelia.method.ui.forum.topic

internal class TopicWasDeletedHandler(
    private val viewModel: TopicViewModelV2
) {
    suspend operator fun invoke(topicId: Int, removeReason: String?) =
        viewModel.onTopicWasDeleted(topicId, removeReason)
}
