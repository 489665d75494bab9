/*
 * Sends a reaction change for one forum reply and mirrors the request's progress in the replies
 * pager state. When the request starts, the new reaction is shown at once and the state the pager
 * returns is saved. On success the server's reaction, count and reaction types overwrite that
 * optimistic state. On an error state or a caught exception the saved state is restored. Each
 * state is passed on to the caller's collector after the pager has been updated.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.ui.forum.model.ReactionsComposeUiData
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import com.dranelia.method.ui.forum.model.toTopicReactionEnum
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

internal class ReactReplyAction(
    private val newReaction: TopicReactionEnum,
    private val repliesHandler: TopicRepliesHandler,
    private val item: ReplyContentItem,
    private val topicRepliesPagerUiState: TopicRepliesPagerUiState
) {

    suspend operator fun invoke(collector: FlowCollector<ApiState<UserReactionResponse>>
    ) {
        // NONE is sent as -1 instead of its own emotionId; every other reaction sends its
        // emotionId.
        val newReactionId = if (newReaction == TopicReactionEnum.NONE) -1 else newReaction.emotionId

        // Reaction shown before the optimistic update, restored if the request fails
        var prevReactionData: ReactionsComposeUiData? = null

        // The comment ID is narrowed with toInt() for the request, while the success path reads
        // the comment ID back from the response.
        repliesHandler.apiHandler.handleRequest(
            repliesHandler.reactTopicUseCase.reactTopicOrReply(
                item.commentId.toInt(),
                newReactionId
            )
        ).catchExceptionV2(
            onError = {
                prevReactionData?.let { topicRepliesPagerUiState.onReactReplyFailed(item, it) }
            }
        ).collect(
            collector = object : FlowCollector<ApiState<UserReactionResponse>> {
                override suspend fun emit(value: ApiState<UserReactionResponse>) {
                    when (value) {
                        is ApiState.Success<UserReactionResponse> -> {
                            with(value.data) {
                                // toSet() removes repeated raw values before mapping, and nulls
                                // are dropped. For example, [A, null, A] becomes {A, null} and
                                // then a single enum for A.
                                val reactions = reactionsType.orEmpty().toSet()
                                    .mapNotNull {
                                        if (it == null) null
                                        else it.toTopicReactionEnum()
                                    }
                                // The update is keyed by the response's postId, not by
                                // item.commentId. A missing postId becomes 0, and a missing count
                                // also becomes 0.
                                topicRepliesPagerUiState.updateOnReactSuccess(
                                    commentId = postId.orZero().toLong(),
                                    currentReaction = currentReactionType?.toTopicReactionEnum()
                                        ?: TopicReactionEnum.NONE,
                                    numberOfLikes = numberOfReactions.orZero(),
                                    remoteReactions = reactions.toImmutableList()
                                )
                            }
                            // The value is emitted only after the pager state is updated, so
                            // downstream observers see the final reaction already applied.
                            collector.emit(value)
                        }

                        is ApiState.Error -> {
                            // Restores the reaction shown before the optimistic change; if Loading
                            // was never received, there is nothing to restore.
                            prevReactionData?.let {
                                topicRepliesPagerUiState.onReactReplyFailed(
                                    item,
                                    it
                                )
                            }
                            collector.emit(value)
                        }

                        is ApiState.Loading -> {
                            // Applies the new reaction before the server answers and keeps the
                            // returned data for rollback.
                            prevReactionData = topicRepliesPagerUiState.onUpdatingNewReactForRely(
                                item,
                                newReaction
                            )
                            collector.emit(value)
                        }
                    }
                }
            }
        )
    }
}
