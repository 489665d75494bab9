/*
 * Writes newCount as numberOfComments for the replies dialog's topic, both in the cached topic and
 * in its TopicItemUiData. Entries with other ids are left unchanged.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.TopicItemUiData

fun ForumViewModel.updateRepliesCount(currentDialog: ForumDialogState, newCount: Int) {
    // After this cast, currentDialog is smart-cast to Replies, so both lambdas can read
    // currentDialog.topicId. Any other dialog type throws here.
    lazyForumDataManager.get().updateCacheAndUiState(
        topicId = (currentDialog as ForumDialogState.Replies).topicId,
        cacheTransform = { topic ->
            if (topic.id == currentDialog.topicId) {
                topic.copy(numberOfComments = newCount)
            } else {
                topic
            }
        },
        uiItemTransform = { uiItem ->
            if (uiItem is TopicItemUiData && uiItem.topicId == currentDialog.topicId) {
                uiItem.copy(numberOfComments = newCount)
            } else {
                uiItem
            }
        }
    )
}
