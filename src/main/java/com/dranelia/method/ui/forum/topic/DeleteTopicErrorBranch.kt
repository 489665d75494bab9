package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState

internal class DeleteTopicErrorBranch(
    private val viewModel: TopicViewModelV2
) {
    /**
     * Routes to onDeleteTopicError, the same path DeleteTopicStateCollector uses.
     */
    suspend operator fun invoke(error: ApiState.Error) {
        viewModel.onDeleteTopicError(error)
    }
}
