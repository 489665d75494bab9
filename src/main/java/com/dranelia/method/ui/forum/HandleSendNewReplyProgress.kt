/*
 * Applies one SendNewReplyProgressState to the view model. A failure shows a toast on the reply
 * bottom sheet, a deleted topic is removed from the list, and a success writes the new comment
 * count into both the cache and the UI list. The sending state does nothing.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.usecases.SendNewReplyProgressState

internal suspend fun handleSendNewReplyProgress(
    viewModel: ForumViewModel,
    topicId: Int,
    state: SendNewReplyProgressState
) {
    when (state) {
        is SendNewReplyProgressState.SendingNewReply -> {
        }

        is SendNewReplyProgressState.Failure -> {
            // Blank messages, including the empty ones handleSendNewReplyError emits, fall back to
            // the default text.
            viewModel.showToastOnReplyBottomSheet(
                state.message.ifBlank { "Unable to send the reply" }
            )
        }

        is SendNewReplyProgressState.TopicDeleted -> {
            // remove the topic from the list
            viewModel.removeTopicAndShowToast(topicId)
        }

        is SendNewReplyProgressState.Success -> {
            // The count is taken from the Success data and replaces the old value rather than
            // adding to it. Both transforms match on topicId, so other topics pass through
            // unchanged.
            val newReplyCount = state.data.numberOfComments
            // update cache and UI state to reflect new reply count
            viewModel.lazyForumDataManager.get()
                .updateCacheAndUiState(
                    topicId = topicId,
                    cacheTransform = {
                        if (it.id == topicId) it.copy(
                            numberOfComments = newReplyCount
                        ) else it
                    },
                    uiItemTransform = {
                        if (it is TopicItemUiData && it.topicId == topicId) it.copy(
                            numberOfComments = newReplyCount
                        ) else it
                    }
                )
        }
    }
}
