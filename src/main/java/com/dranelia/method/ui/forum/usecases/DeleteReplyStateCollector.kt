/*
 * Translates the delete request's ApiState<Unit> stream into UI updates and re-emits it downstream
 * as ApiState<Int>. Loading is forwarded and then marks the reply as deleting. Error is forwarded
 * and then handed to the handler. Success removes the reply, shows a confirmation message and
 * emits the remaining reply count instead of Unit.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import kotlinx.coroutines.flow.FlowCollector

class DeleteReplyStateCollector<T> (
    private val flow: FlowCollector<ApiState<Int>>,
    private val repliesContentUiState: TopicRepliesPagerUiState,
    private val replyId: Long,
    private val parentCommentId: Long?,
    private val handler: TopicRepliesHandler
) : FlowCollector<ApiState<Unit>> {
    override suspend fun emit(value: ApiState<Unit>) {
        when(value) {
            is ApiState.Loading -> {
                // Loading and Error hold no payload, so they are forwarded as they are into the
                // Int-typed flow.
                flow.emit(value)
                repliesContentUiState.setDeleteStateForReplyItem(
                    replyId = replyId,
                    isDeleting = true
                )
            }
            is ApiState.Error -> {
                flow.emit(value)
                handler.onDeleteReplyError(repliesContentUiState, replyId)
            }
            is ApiState.Success -> {
                // The reply is removed before counting, so the count emitted below already
                // excludes the deleted reply.
                repliesContentUiState.removeReplyItem(
                    deletedReplyId = replyId,
                    parentCommentId = parentCommentId,
                    appContext = handler.appContext
                )
                // The message is shown on the page state current after removal.
                val contentState = repliesContentUiState.repliesPageState.value
                contentState.showAutoDismissMessage(
                    message = handler.appContext.getString(R.string.delete_reply_successfully)
                )
                flow.emit(ApiState.Success(data = repliesContentUiState.getNumberOfReplies()))
            }
        }
    }
}
