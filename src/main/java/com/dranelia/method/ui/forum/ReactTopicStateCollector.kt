/*
 * Applies each reaction request state for one topic to the shared topic list in
 * BaseTopicsViewModel. Loading updates the reacted item right away, before the server answers. A
 * 404 removes the topic and notifies the toast and deletion paths, and other errors and success go
 * to the view model's own handlers.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ReactTopicStateCollector<T>(
    private val scope: CoroutineScope,
    private val viewModel: BaseTopicsViewModel,
    private val reactedTopicId: Int,
    private val clickedReaction: TopicReactionEnum
) : FlowCollector<ApiState<UserReactionResponse>> {
    override suspend fun emit(state: ApiState<UserReactionResponse>) {
        // States arriving after the owning scope is cancelled are dropped.
        if (!scope.isActive) return
        when (state) {
            is ApiState.Loading -> {
                // The optimistic update is skipped unless the list loaded successfully. Only items
                // whose topicId matches are copied with the updated reaction; all others are kept
                // as the same objects.
                if (viewModel.localListTopicsLoadState.value is ListTopicsLoadState.Success) {
                    val listOfUiItems = viewModel.localListTopicsUiState.value.listOfUiItems
                    val newListOfReactionItems = arrayListOf<ForumTabItemData>()
                    listOfUiItems.forEach {
                        if (it is TopicItemUiData && it.topicId == reactedTopicId) {
                            newListOfReactionItems.add(
                                it.copy(
                                    reactionData = it.reactionData.updateReaction(clickedReaction)
                                )
                            )
                        } else {
                            newListOfReactionItems.add(it)
                        }
                    }
                    viewModel.localListTopicsUiState.update {
                        it.copy(listOfUiItems = newListOfReactionItems.toImmutableList())
                    }
                }
            }
            is ApiState.Error -> {
                // A 404 is treated as the topic being gone. A blank server message falls back to
                // topic_was_deleted, the item is filtered out, and the deletion is passed on by
                // the id as a string.
                if (state.apiCode == 404) {
                    val message = state.message.ifBlank {
                        viewModel.appContext.getString(R.string.topic_was_deleted)
                    }
                    viewModel.showBottomToast(message)
                    viewModel.filterCurrentListOfUiItems {
                        it !is TopicItemUiData || it.topicId != reactedTopicId
                    }
                    viewModel.onTopicDeletedFromBottomSheet(reactedTopicId.toString())
                } else {
                    viewModel.onReactTopicFailed(state, reactedTopicId)
                }
            }
            is ApiState.Success -> viewModel.onReactTopicSuccess(
                state.data,
                reactedTopicId
            )
        }
    }
}
