/*
 * Drives a topic's reaction request. Loading updates reactionsData in the viewmodel's uiState at
 * once. Error reports the topic as deleted on 404, or else shows a toast and runs updateReaction
 * again with the clicked reaction. Success replaces reactionsData with the server's data and
 * pushes it into the forum cache and list items through the lazily fetched forum data manager.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.toReactionUiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ReactTopicCollector(
    private val scope: CoroutineScope,
    private val viewModel: TopicViewModelV2,
    private val reactTopicId: Int,
    private val clickedReaction: TopicReactionEnum,
) : FlowCollector<ApiState<UserReactionResponse>> {

    override suspend fun emit(value: ApiState<UserReactionResponse>) {
        // States that arrive after the scope is cancelled are dropped without touching uiState.
        if (!scope.isActive) {
            return
        }

        when (value) {
        is ApiState.Loading -> {
            viewModel._uiState.update {
                it.copy(
                    reactionsData = it.reactionsData.updateReaction(clickedReaction),
                )
            }
        }

        is ApiState.Error -> {
            if (value.apiCode == 404) {
                viewModel.onTopicWasDeleted(reactTopicId, value.message)
            } else {
                viewModel.showBottomToast("Failed to react this topic")
                // This runs updateReaction on the reactions data current at this moment, not on a
                // saved snapshot.
                viewModel._uiState.update {
                    it.copy(
                        reactionsData = it.reactionsData.updateReaction(clickedReaction),
                    )
                }
            }
        }

        is ApiState.Success -> {
            val data = value.data
            val newReactionsData = data.toReactionUiData()
            viewModel._uiState.update {
                it.copy(
                    reactionsData = newReactionsData
                )
            }
            // Cached items whose id matches get only this count, while matching topic list items
            // get the full reaction data built above.
            val lastCountNumberOfReactions = data.numberOfReactions.orZero()
            viewModel.lazyForumDataManager.get().updateCacheAndUiState(
                reactTopicId,
                cacheTransform = { item ->
                    if (item.id == reactTopicId) {
                        item.copy(numberOfReactions = lastCountNumberOfReactions)
                    } else item
                },
                uiItemTransform = { uiItem ->
                    if (uiItem is TopicItemUiData && uiItem.topicId == reactTopicId) {
                        uiItem.copy(reactionData = newReactionsData)
                    } else uiItem
                }
            )
        }
        }
    }
}
