/*
 * Applies a topic reaction to the forum UI in step with the request flow, with every write going
 * through the lazily obtained forum data manager. Loading applies newReaction to the matching
 * topic item before the server answers. Success refreshes the cache, then replaces that item's
 * reaction data with the server's counts and types. Error either removes the topic on 404 or hands
 * off to ReactTopicJob.onError.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.ui.forum.model.ReactionsComposeUiData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.toTopicReactionEnum
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

internal class ReactTopicCollector(
    private val viewModel: ForumViewModel,
    private val topicId: Int,
    private val newReaction: TopicReactionEnum,
) : FlowCollector<ApiState<UserReactionResponse>> {
    override suspend fun emit(state: ApiState<UserReactionResponse>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel.lazyForumDataManager.get().updateTopicUiItemsOnForums(
                    topicId = topicId,
                    update = {
                        when (it) {
                            is TopicItemUiData -> {
                                // The update lambda checks topicId itself and passes every other
                                // item, including non-topic items, through unchanged.
                                if (it.topicId == topicId) {
                                    it.copy(reactionData = it.reactionData.updateReaction(newReaction))
                                } else it
                            }

                            else -> it
                        }
                    }
                )
            }

            is ApiState.Error -> {
                // A 404 is handled here rather than in ReactTopicJob.onError, so onErrors is not
                // called for it.
                if (state.apiCode == 404) {
                    viewModel.lazyForumDataManager.get().onTopicDeleted(topicId)
                    viewModel.showBottomToast(
                        state.message.ifBlank {
                            viewModel.appContext.getString(R.string.topic_was_deleted)
                        }
                    )
                } else {
                    // Only non-404 codes reach this call, so onError always takes its generic
                    // branch: a toast with the message or "Error", then onErrors.
                    ReactTopicJob.onError(viewModel, topicId, state)
                }
            }

            is ApiState.Success -> {
                val response = state.data
                val reactionsType = response.reactionsType
                // A missing count becomes 0 and seeds both the synced and the current totals.
                val totalOfReactions = response.numberOfReactions ?: 0
                // reactedBy and previewReactedBy are built the same way: nulls are dropped,
                // duplicates are collapsed by toSet before mapping, and types that don't map to an
                // enum are dropped, so types [A, null, A] yield one entry.
                val newReactionData = ReactionsComposeUiData(
                    totalReactionsForPreviousServerSync = totalOfReactions,
                    previousEmojiReaction = response.currentReactionType?.toTopicReactionEnum()
                        ?: TopicReactionEnum.NONE,
                    totalReactions = totalOfReactions,
                    reactedBy = reactionsType?.filterNotNull()
                        ?.toSet()
                        ?.mapNotNull {
                            it.toTopicReactionEnum()
                        }
                        .orEmpty()
                        .toImmutableList(),
                    previewReactedBy = reactionsType?.filterNotNull()
                        ?.toSet()
                        ?.mapNotNull {
                            it.toTopicReactionEnum()
                        }
                        .orEmpty()
                        .toImmutableList(),
                )

                // The cache is updated from the raw response before the UI items are rewritten.
                viewModel.lazyForumDataManager.get().updateCacheOnReactTopic(response)

                viewModel.lazyForumDataManager.get().updateTopicUiItemsOnForums(
                    topicId = topicId,
                    update = {
                        when (it) {
                            is TopicItemUiData -> {
                                if (it.topicId == topicId) {
                                    it.copy(reactionData = newReactionData)
                                } else it
                            }

                            else -> it
                        }
                    }
                )
            }

        }
    }
}
