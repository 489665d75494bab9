/*
 * Removes the given topic through the view model and shows the removal status string as the toast
 * message.
 */
package com.dranelia.method.ui.forum

internal class TopicCommentsRemovalAction(
    private val viewModel: ForumViewModel,
    private val topicId: Int,
) {

    suspend operator fun invoke(forumId: Int, removalStatus: String) {
        viewModel.removeTopicAndShowToast(
            topicId = topicId,
            message = removalStatus,
        )
    }
}
