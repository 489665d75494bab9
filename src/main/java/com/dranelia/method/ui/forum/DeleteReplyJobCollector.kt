/*
 * Applies the result of a reply deletion to forum state. An error with apiCode 404 removes the
 * topic of the Replies dialog that is currently open and shows the error message. Other errors and
 * other non-success states do nothing. On success, the returned comment count is written into both
 * the cached topic and its UI item.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.TopicItemUiData

import kotlinx.coroutines.flow.FlowCollector

class DeleteReplyJobCollector(
    private val viewModel: ForumViewModel,
    private val currentDialog: ForumDialogState
): FlowCollector<ApiState<Int>> {
    override suspend fun emit(value: ApiState<Int>) {
        when(value) {
            is ApiState.Error -> {
                if(value.apiCode == 404) {
                    // This reads the live dialog state rather than currentDialog, so nothing is
                    // removed if the Replies dialog has already been replaced.
                    val dialogState = viewModel._dialogState.value
                    if (dialogState is ForumDialogState.Replies) viewModel.removeTopicAndShowToast(
                        dialogState.topicId,
                        value.message
                    )
                }
            }
            is ApiState.Success -> {
                // currentDialog must be a Replies dialog here, because the cast throws for any
                // other state.
                val topicId = (currentDialog as ForumDialogState.Replies).topicId
                val count = value.data
                val dataManager = viewModel.lazyForumDataManager.get()
                dataManager.updateCacheAndUiState(
                    topicId = topicId,
                    cacheTransform = { cacheItem ->
                        val oldData = cacheItem.id?.takeIf {
                            topicId == it
                        }?.let { _ ->
                            cacheItem.copy(
                                numberOfComments = count
                            )
                        } ?: cacheItem
                        oldData
                    },
                    uiItemTransform = { uiItem ->
                        val newUiItem = if(uiItem is TopicItemUiData){
                            // UI items that are not TopicItemUiData, or that belong to another
                            // topic, pass through unchanged.
                            uiItem.takeIf { it.topicId == topicId }?.copy(
                                numberOfComments = count
                            ) ?: uiItem
                        } else uiItem
                        newUiItem
                    }
                )
            }
            else -> {}
        }
    }
}
