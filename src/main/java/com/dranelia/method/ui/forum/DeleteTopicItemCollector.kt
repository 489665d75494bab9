/*
 * Reacts to each state of a delete request for one topicId. Loading flags that topic as deleting,
 * and Error shows a toast and clears the flag. Success drops the topic from the current list and
 * the cache, reports to the model, then applies removal transforms through forumDataManager.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteTopicItemCollector<T>(
    private val model: BaseTopicsViewModel, private val topicId: Int
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(state: ApiState<Unit>) {
        when (state) {
            is ApiState.Loading -> {
                // The topic is only marked here, so its row stays in the list until a result
                // arrives.
                model.mapCurrentListOfUiItems { uiItem ->
                    if (uiItem is TopicItemUiData && uiItem.topicId == topicId) {
                        uiItem.copy(isDeleting = true)
                    } else {
                        uiItem
                    }
                }
            }

            is ApiState.Error -> {
                // A fixed message is used when the error text is blank.
                model.showBottomToast(message = state.message.ifBlank { "Failed to delete the topic" })
                model.mapCurrentListOfUiItems { uiItem ->
                    if (uiItem is TopicItemUiData && uiItem.topicId == topicId) {
                        uiItem.copy(isDeleting = false)
                    } else {
                        uiItem
                    }
                }
            }

            is ApiState.Success -> {
                // Keeps every non-topic item and every topic with another id.
                model.filterCurrentListOfUiItems { it !is TopicItemUiData || it.topicId != topicId }
                model.showBottomToast(message = model.appContext.getString(R.string.delete_topic_successfully))

                model.removeTopicFromCache(topicId = topicId)

                model.onDeleteTopicSuccessfully(topicId = topicId)

                // Both transforms return null for the deleted topic and pass every other entry
                // through unchanged.
                model.forumDataManager.updateCacheAndUiState(
                    topicId = topicId,
                    cacheTransform = { topic ->
                        if (topic.id == topicId) {
                            null
                        } else {
                            topic
                        }
                    }, uiItemTransform = { uiItem ->
                        if (uiItem is TopicItemUiData && uiItem.topicId == topicId) {
                            null
                        } else {
                            uiItem
                        }
                    })
            }
        }
    }
}
