/*
 * Reports a failed reply deletion: with a known topic id the view model treats the topic as
 * deleted, otherwise only a bottom toast appears.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState

internal class DeleteReplyErrorHandler(
    private val topicId: Int?,
    private val viewModel: TopicViewModelV2
) {
    suspend operator fun invoke(state: ApiState.Error) {
        if (topicId != null) {
            viewModel.onTopicWasDeleted(topicId, state.message)
        } else {
            viewModel.showBottomToast(R.string.topic_was_deleted)
        }
    }
}
