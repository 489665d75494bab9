/*
 * Applies each state of the request for who reacted to a reply to the reactions sheet. Loading
 * pauses every video, opens the reaction sheet and shows placeholders for the reaction count the
 * caller already knows. A 404 is treated as the topic having been deleted, and the server's
 * message is passed along. Any other error is shown inside the sheet, and success shows the
 * deduplicated list under a title.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.toUiData
import com.dranelia.method.ui.forum.topic.model.TopicBottomSheetState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update

class ShowReplyReactionsHandler(
    private val viewModel: TopicViewModelV2,
    private val numberOfReactions: Int,
    private val topicId: Int?
) : suspend (ApiState<out List<ReactedUserInfoResponse>>) -> Unit {
    override suspend fun invoke(state: ApiState<out List<ReactedUserInfoResponse>>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel.pausePlayingExoPlayers()
                viewModel._bottomSheetState.update { TopicBottomSheetState.Reaction }
                viewModel.reactionsComposeUiData.updateContentState(
                    TopicReactionPageUiState.Loading(numberOfReactions)
                )
            }
            is ApiState.Error -> {
                // On a 404 with a null topicId nothing happens: neither the deletion path nor the
                // error state runs.
                if (state.apiCode == 404) {
                    if (topicId != null) {
                        viewModel.onTopicWasDeleted(topicId, state.message)
                    }
                } else {
                    viewModel.reactionsComposeUiData.updateContentState(
                        TopicReactionPageUiState.Error(state.message)
                    )
                }
            }
            is ApiState.Success -> {
                // Items that toUiData maps to null are dropped before counting.
                val reactions = state.data.mapNotNull { it.toUiData() }
                // The title counts every mapped reaction, while the list keeps only the first
                // entry for each authorId. For example, 5 reactions with two by one author give a
                // title for 5 and 4 rows.
                viewModel.reactionsComposeUiData.updateContentState(
                    TopicReactionPageUiState.Success(
                        viewModel.getTitleOfCommentReactions(reactions.size),
                        reactions.distinctBy { it.authorId }.toImmutableList()
                    )
                )
            }
        }
    }
}
