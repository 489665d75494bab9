/*
 * Turns each progress state of sending a reply into a view model call. A failure becomes a message
 * on the replies page, a deleted topic goes through the topic-deleted path, and success updates
 * the reply count; the sending state needs nothing.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.ui.forum.usecases.SendNewReplyProgressState
import kotlinx.coroutines.flow.FlowCollector

class SendNewReplyCollector(
    private val viewModel: TopicViewModelV2,
    private val topicId: Int?
) : FlowCollector<SendNewReplyProgressState> {
    override suspend fun emit(value: SendNewReplyProgressState) {
        when (val progressState = value) {
            is SendNewReplyProgressState.SendingNewReply -> Unit
            is SendNewReplyProgressState.Failure -> {
                // A blank message, such as the empty one SendNewReplyCatchHandler sends for an
                // exception without text, shows the default text.
                val message = progressState.message.ifBlank { "Unable to send the reply" }
                viewModel.showToastForReply(message)
            }
            is SendNewReplyProgressState.TopicDeleted -> {
                viewModel.onTopicWasDeleted(topicId)
            }
            is SendNewReplyProgressState.Success -> {
                val numberOfComments = progressState.data.numberOfComments
                // The id is read from the view model when the result arrives, not taken from the
                // topicId given at construction; with no current topic it is -1.
                val commentsTopicId = viewModel.currentTopicId ?: -1
                viewModel.updateNewNumberOfRepliesForTopic(commentsTopicId, numberOfComments)
            }
        }
    }
}
