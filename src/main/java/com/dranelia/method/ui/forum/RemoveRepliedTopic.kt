package com.dranelia.method.ui.forum

import com.dranelia.method.ui.forum.model.ForumDialogState

/**
 * Removes the topic of an open replies dialog and shows the given success message.
 */
fun ForumViewModel.removeRepliedTopic(currentDialog: ForumDialogState, successMessage: String) {
    // currentDialog must be ForumDialogState.Replies, or this cast throws ClassCastException.
    val topicId = (currentDialog as ForumDialogState.Replies).topicId
    removeTopicAndShowToast(topicId, successMessage)
}
