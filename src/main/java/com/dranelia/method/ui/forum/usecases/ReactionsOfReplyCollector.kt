/*
 * Maps the result of fetching the users who reacted to a reply into the reaction page state held
 * by TopicRepliesPagerUiState. Loading shows a shimmer placeholder with shimmerCount rows, and
 * Error shows the message. Both of these are also re-emitted to the downstream flow after the
 * state is updated. Success builds the title and the author list, and in this branch nothing is
 * emitted downstream.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.toUiData
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.collections.immutable.toImmutableList

class ReactionsOfReplyCollector<T> (
    private val topicRepliesPagerUiState: TopicRepliesPagerUiState,
    private val shimmerCount: Int,
    private val flow: FlowCollector<ApiState<*>>,
    private val handler: TopicRepliesHandler
): FlowCollector<ApiState<List<ReactedUserInfoResponse>>> {
    override suspend fun emit(value: ApiState<List<ReactedUserInfoResponse>>) {
        when(value) {
            is ApiState.Loading -> {
                // State is updated before emitting, so anything reacting to the emitted Loading
                // already finds the placeholder in place.
                topicRepliesPagerUiState.updateContentState(
                    TopicReactionPageUiState.Loading(numberOfShimmers = shimmerCount)
                )
                flow.emit(value)
            }
            is ApiState.Error -> {
                topicRepliesPagerUiState.updateContentState(
                    TopicReactionPageUiState.Error(value.message)
                )
                flow.emit(value)
            }
            is ApiState.Success -> {
                // The title counts every reaction; the list keeps one entry per author
                val reactions = value.data
                    .mapNotNull { it.toUiData() }
                // Responses whose toUiData returns null are dropped before counting. For example,
                // five responses from three authors, all mappable, give a title built from five
                // and a list of three entries, each the first reaction seen for its author.
                topicRepliesPagerUiState.updateContentState(
                    TopicReactionPageUiState.Success(
                        title = handler.getTitleOfCommentReactions(reactions.size),
                        listOfReactionData = reactions
                            .distinctBy { it.authorId }
                            .toImmutableList()
                    )
                )
            }
        }
    }
}
