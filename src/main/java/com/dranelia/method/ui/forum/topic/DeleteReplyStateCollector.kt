/*
 * Collects reply-deletion results: a 404 error is treated as the topic having been deleted,
 * success passes the returned Int to the view model as the topic's new reply count, and every
 * other state is ignored.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteReplyStateCollector(
    private val topicId: Int?,
    private val viewModel: TopicViewModelV2
) : FlowCollector<ApiState<Int>> {
    override suspend fun emit(state: ApiState<Int>) {
        when {
            state is ApiState.Error && state.apiCode == 404 -> {
                if (topicId != null) {
                    viewModel.onTopicWasDeleted(topicId, state.message)
                } else {
                    viewModel.showBottomToast(R.string.topic_was_deleted)
                }
            }

            state is ApiState.Success -> {
                // A null current topic id is sent as -1.
                viewModel.updateNewNumberOfRepliesForTopic(
                    viewModel.currentTopicId ?: -1,
                    state.data
                )
            }
        }
    }
}
