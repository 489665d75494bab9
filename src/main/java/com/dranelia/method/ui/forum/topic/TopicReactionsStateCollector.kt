/*
 * Drives the topic reactions bottom sheet from one reactions request. On success it pushes the
 * fresh count and reaction types back to that topic's cached data and list item. Loading opens the
 * reaction sheet with placeholders. An error either goes to topic deletion on a 404 or shows the
 * error page. Success fills the page, publishes sync data when the caller asked for it, and then
 * rewrites the cache and UI through the forum data manager.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import com.dranelia.method.ui.forum.model.toUiData
import com.dranelia.method.ui.forum.topic.model.TopicBottomSheetState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * numberOfReactions only sizes the loading placeholders. Counts written on success come from the
 * response itself.
 */
internal class TopicReactionsStateCollector<T>(
    private val viewModel: TopicViewModelV2,
    private val numberOfReactions: Int,
    private val topicId: Int,
    private val isSyncTopicData: Boolean
) :
    FlowCollector<ApiState<List<com.dranelia.method.model.forum.ReactedUserInfoResponse>>> {
    override suspend fun emit(state: ApiState<List<com.dranelia.method.model.forum.ReactedUserInfoResponse>>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel._bottomSheetState.update {
                    TopicBottomSheetState.Reaction
                }
                // A topic passed with 3 reactions shows 3 shimmer rows while loading.
                viewModel.reactionsComposeUiData.updateContentState(
                    TopicReactionPageUiState.Loading(
                        numberOfShimmers = numberOfReactions
                    )
                )
            }
            is ApiState.Error -> {
                return when (state.apiCode) {
                    // A 404 is handed to onTopicWasDeleted with the server message, and the page
                    // is not switched to its error state.
                    404 -> viewModel.onTopicWasDeleted(topicId = topicId, message = state.message)
                    else -> {
                        viewModel.reactionsComposeUiData.updateContentState(
                            TopicReactionPageUiState.Error(
                                errorMessage = state.message
                            )
                        )
                    }
                }
            }
            is ApiState.Success -> {
                // Entries that toUiData maps to null are dropped, so every count below uses only
                // converted entries.
                val listOfReactions = state.data.mapNotNull { it.toUiData() }
                // The title counts every converted entry, but the list is deduplicated by
                // authorId. So 3 entries from 2 authors give a title for 3 and show 2 rows.
                viewModel.reactionsComposeUiData.updateContentState(
                    TopicReactionPageUiState.Success(
                        title = viewModel.getTitleOfTopicReactions(
                            numberOfReactions = listOfReactions.size
                        ),
                        listOfReactionData = listOfReactions.distinctBy { it.authorId }
                            .toImmutableList()
                    )
                )
                // Reaction types are taken before deduplication and then made distinct, e.g.
                // [like, like, love] becomes [like, love]. Entries without a reaction are skipped.
                val listOfReactionTypes = listOfReactions.mapNotNull { it.reaction }
                    .distinct().toImmutableList()
                val totalReactions = listOfReactions.size
                // Only when the caller asks for it is the sync state replaced, so observers of
                // _topicSyncDataState see the new totals.
                if (isSyncTopicData) {
                    viewModel._topicSyncDataState.update {
                        TopicReactionSyncData(
                            topicId = topicId,
                            listOfReactions = listOfReactionTypes,
                            numberOfReactions = totalReactions
                        )
                    }
                }
                // Both transforms also check the topic id themselves, so any other item they
                // receive is returned unchanged.
                viewModel.lazyForumDataManager.get().updateCacheAndUiState(
                    topicId = topicId,
                    cacheTransform = { oldTopic ->
                        if (oldTopic.id == topicId) {
                            // The cache stores only emotion ids, while the UI item keeps the full
                            // reaction types.
                            oldTopic.copy(
                                numberOfReactions = totalReactions,
                                listOfReactionTypes = listOfReactionTypes.map { reaction -> reaction.emotionId }
                            )
                        } else {
                            oldTopic
                        }
                    },
                    uiItemTransform = { oldUi ->
                        return@updateCacheAndUiState if (oldUi is TopicItemUiData && oldUi.topicId == topicId) {
                            // Remote and visible counts and lists are all set to the same response
                            // values, so they agree after this refresh.
                            oldUi.copy(
                                reactionData = oldUi.reactionData.copy(
                                    remoteReactionCount = totalReactions,
                                    visibleReactionCount = totalReactions,
                                    remoteListOfReactions = listOfReactionTypes,
                                    visibleListOfReactions = listOfReactionTypes
                                )
                            )
                        } else {
                            oldUi
                        }
                    }
                )
            }
        }
    }
}
