/*
 * Reacts to each state emitted by a topic-delete request for one topicId. Loading flags the
 * topic's UI item as deleting. Error hands off to the view model. Success rewrites both the cache
 * and the UI items, then shows a toast. Every branch reaches the forum data manager or the view
 * model through the viewModel passed in.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import kotlinx.coroutines.flow.FlowCollector

class DeleteTopicCollector(
    private val viewModel: ForumViewModel,
    private val topicId: Int
) : FlowCollector<ApiState<Unit>> {
    override suspend fun emit(result: ApiState<Unit>) {
        when (result) {
            is ApiState.Loading -> {
                // Only a TopicItemUiData whose topicId matches is copied with isDeleting = true;
                // every other item is returned unchanged.
                viewModel.lazyForumDataManager.get().updateTopicUiItemsOnForums(topicId) { item ->
                    if (item is TopicItemUiData && item.topicId == topicId) {
                        item.copy(isDeleting = true)
                    } else {
                        item
                    }
                }
            }
            is ApiState.Error -> {
                // The Error state is passed on as-is, together with the topicId.
                viewModel.deleteTopicOnError(topicId, result)
            }
            is ApiState.Success -> {
                // Both transforms return null for the deleted topic and the unchanged value for
                // every other entry.
                viewModel.lazyForumDataManager.get().updateCacheAndUiState(
                    topicId = topicId,
                    cacheTransform = { topic ->
                        if (topic.id != topicId) topic else null
                    },
                    uiItemTransform = { uiItem ->
                        if (uiItem is TopicItemUiData && uiItem.topicId == topicId) {
                            null
                        } else {
                            uiItem
                        }
                    }
                )
                // The toast runs only after updateCacheAndUiState returns.
                viewModel.showBottomToast(viewModel.appContext.getString(R.string.delete_topic_successfully))
            }
        }
    }
}
