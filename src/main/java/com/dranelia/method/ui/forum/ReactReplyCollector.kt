/*
 * Collects reply-reaction results and acts only on an error with code 404, removing the topic and
 * showing the error message; every other state is ignored.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.ui.forum.model.ForumDialogState
import kotlinx.coroutines.flow.FlowCollector

internal class ReactReplyCollector(
    private val viewModel: ForumViewModel,
    private val currentDialog: ForumDialogState?,
) : FlowCollector<ApiState<UserReactionResponse>> {
    override suspend fun emit(state: ApiState<UserReactionResponse>) {
        if (state is ApiState.Error && state.apiCode == 404) {
            // currentDialog must be a ForumDialogState.Replies here, since its topicId is read
            // through a cast.
            viewModel.removeTopicAndShowToast(
                (currentDialog as ForumDialogState.Replies).topicId,
                state.message
            )
        }
    }
}
