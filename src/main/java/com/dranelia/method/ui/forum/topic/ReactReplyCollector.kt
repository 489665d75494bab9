/*
 * Drives one reply's reaction request: Loading applies the clicked reaction at once and stores the
 * returned snapshot in the shared prevReactionData reference. Error reports a deleted topic on
 * 404, or else restores that snapshot and shows a toast. Success writes the server's reaction,
 * count and reaction list.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.ui.forum.model.ReactionsComposeUiData
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.toTopicReactionEnum
import kotlin.jvm.internal.Ref
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector

class ReactReplyCollector(
    private val scope: CoroutineScope,
    private val prevReactionData: Ref.ObjectRef<ReactionsComposeUiData?>,
    private val viewModel: TopicViewModelV2,
    private val item: ReplyContentItem,
    private val reactionClicked: TopicReactionEnum,
    private val topicId: Int?,
) : FlowCollector<ApiState<UserReactionResponse>> {

    override suspend fun emit(value: ApiState<UserReactionResponse>) {
        // Once the scope is cancelled, every later state is ignored, so the reply UI state is no
        // longer changed.
        if (!scope.isActive) {
            return
        }
        when (value) {
        is ApiState.Loading -> {
            prevReactionData.element = viewModel.repliesComposedUiState.onUpdatingNewReactForRely(
                item, reactionClicked
            )
        }

        is ApiState.Error -> {
            if (value.apiCode == 404) {
                // A 404 with a null topicId changes nothing and shows no toast.
                topicId?.let {
                    viewModel.onTopicWasDeleted(it, value.message)
                }
            } else {
                // This is null when no Loading state came first, and then the reply is left as it
                // is and only the toast appears.
                prevReactionData.element?.let {
                    viewModel.repliesComposedUiState.onReactReplyFailed(item, it)
                }
                viewModel.showBottomToast(
                    value.message.let {
                        // A blank server message is replaced by the fixed text below.
                        if (it.isBlank()) {
                            "Failed to react this topic"
                        } else it
                    }
                )
            }
        }

        is ApiState.Success -> {
            val data = value.data

            // Nulls and repeats are removed before mapping, so [3, null, 3, 7] becomes [3, 7], and
            // mapNotNull drops any code whose mapping gives null.
            val reactionTypeList = data.reactionsType?.asSequence()?.filterNotNull()?.distinct()
                ?.mapNotNull { reactInt ->
                    reactInt.toTopicReactionEnum()
                }?.toList() ?: emptyList()

            // A missing postId goes through orZero, and a missing current reaction becomes NONE.
            viewModel.repliesComposedUiState.updateOnReactSuccess(
                commentId = data.postId?.toLong().orZero(),
                currentReaction = data.currentReactionType?.toTopicReactionEnum()
                    ?: TopicReactionEnum.NONE,
                numberOfLikes = data.numberOfReactions.orZero(),
                remoteReactions = reactionTypeList.toImmutableList()
            )
        }
        }
    }
}
