/*
 * Shows the reactions tab of a replies dialog and collects the fetch of a reply's reactions. The
 * pager state is switched before the fetch starts, and the same pager state is handed to the
 * handler. The cast throws ClassCastException unless currentDialog is ForumDialogState.Replies.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.TopicRepliesContentType
import com.dranelia.method.ui.forum.usecases.TopicRepliesHandler
import kotlinx.coroutines.flow.catch
import kotlin.ranges.coerceIn

/**
 * Switches to the reactions page for a reply and fetches its reactions.
 * Handles 404 errors by removing the topic.
 */
suspend fun switchPageReactionsOfReplyJob(
    viewModel: ForumViewModel,
    currentDialog: ForumDialogState,
    numberOfReactions: Int,
    replyId: Long
) {
    (currentDialog as ForumDialogState.Replies).contentPagerUiState.switchContentType(
        TopicRepliesContentType.REACTIONS
    )

    val itemPerPage = 10
    // The number of shimmer placeholders follows the expected count, capped at one page. For
    // example, 0 reactions gives 1, 4 gives 4, and 25 gives 10.
    val limit = numberOfReactions.coerceIn(1, itemPerPage)

    viewModel.lazyTopicRepliesHandler.get().fetchReactionsOfReply(
        replyId = replyId,
        shimmerCount = limit,
        topicRepliesPagerUiState = currentDialog.contentPagerUiState
    ).catch { caught ->
        // errors are ignored
    }.collect { apiState ->
        if (apiState is ApiState.Error && apiState.apiCode == 404) {
            // Only a 404 error acts here. Other errors, and exceptions swallowed by catch, leave
            // the dialog as it is.
            viewModel.removeTopicAndShowToast(
                currentDialog.topicId,
                apiState.message
            )
        }
    }
}
