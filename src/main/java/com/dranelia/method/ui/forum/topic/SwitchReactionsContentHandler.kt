/*
 * Applies the same three request states as ShowReplyReactionsHandler, but to the reactions page
 * inside the replies sheet. It opens no sheet and pauses no player. On a 404 it passes no message,
 * so onTopicWasDeleted shows its default topic-deleted text.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.toUiData
import kotlinx.collections.immutable.toImmutableList

class SwitchReactionsContentHandler(
    private val viewModel: TopicViewModelV2,
    private val numberOfReactions: Int,
    private val topicId: Int?
) : suspend (ApiState<out List<ReactedUserInfoResponse>>) -> Unit {
    override suspend fun invoke(state: ApiState<out List<ReactedUserInfoResponse>>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel.repliesComposedUiState.updateContentState(
                    TopicReactionPageUiState.Loading(numberOfReactions)
                )
            }
            is ApiState.Error -> {
                // A 404 with a null topicId leaves the page in its loading state.
                if (state.apiCode == 404) {
                    if (topicId != null) {
                        viewModel.onTopicWasDeleted(topicId)
                    }
                } else {
                    viewModel.repliesComposedUiState.updateContentState(
                        TopicReactionPageUiState.Error(state.message)
                    )
                }
            }
            is ApiState.Success -> {
                val reactions = state.data.mapNotNull { it.toUiData() }
                // The title uses the count before duplicates by authorId are removed, so it can
                // exceed the number of rows.
                viewModel.repliesComposedUiState.updateContentState(
                    TopicReactionPageUiState.Success(
                        viewModel.getTitleOfCommentReactions(reactions.size),
                        reactions.distinctBy { it.authorId }.toImmutableList()
                    )
                )
            }
        }
    }
}
