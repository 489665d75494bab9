/*
 * Shared error handling for topic reactions: a 404 marks the topic deleted and toasts the message
 * or the topic_was_deleted string, while any other code toasts the message or "Error".
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState

object ReactTopicJob {
    internal fun onError(
        viewModel: ForumViewModel,
        topicId: Int,
        e: ApiState.Error,
    ) {
        when (e.apiCode) {
            404 -> {
                viewModel.lazyForumDataManager.get().onTopicDeleted(
                    topicId = topicId
                )
                viewModel.showBottomToast(
                    e.message.ifBlank { viewModel.appContext.getString(R.string.topic_was_deleted) }
                )
            }

            else -> {
                viewModel.showBottomToast(e.message.ifBlank { "Error" })
            }
        }
        // Every code, 404 included, is also reported to onErrors.
        viewModel.onErrors(Exception(e.message))
    }
}
