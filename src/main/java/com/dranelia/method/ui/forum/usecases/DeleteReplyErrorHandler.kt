/*
 * Turns a delete-reply error into a handler call: invoking it passes the stored UI state and reply
 * id to onDeleteReplyError, and the error's own contents are not read.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState

class DeleteReplyErrorHandler(
    private val repliesContentUiState: TopicRepliesPagerUiState,
    private val replyId: Long,
    private val handler: TopicRepliesHandler
) : suspend (ApiState.Error) -> Unit {
    override suspend operator fun invoke(error: ApiState.Error) {
        handler.onDeleteReplyError(repliesContentUiState, replyId)
    }
}
