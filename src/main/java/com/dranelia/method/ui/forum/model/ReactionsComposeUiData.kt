/*
 * Holds a post's reaction state in two parts: the remote values confirmed by the server and the
 * visible values shown on screen. localReaction holds the user's unconfirmed choice.
 * updateReaction always derives the visible count and list from the remote values, not from the
 * current visible ones, so repeated clicks never accumulate. resetReaction drops the local choice
 * and restores the remote values.
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.runtime.Stable
import com.dranelia.method.common.dataHelper.extensions.addWithDistinct
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

@Stable
data class ReactionsComposeUiData(
    val localReaction: TopicReactionEnum? = null,
    val remoteReaction: TopicReactionEnum = TopicReactionEnum.NONE,
    val remoteReactionCount: Int = 0,
    val visibleReactionCount: Int = 0,
    val remoteListOfReactions: ImmutableList<TopicReactionEnum> = persistentListOf(),
    val visibleListOfReactions: ImmutableList<TopicReactionEnum> = persistentListOf()
){
    /**
     * A set local choice wins over the remote one. A local NONE therefore hides the remote
     * reaction.
     */
    val visibleReaction: TopicReactionEnum get() = localReaction?:remoteReaction

    fun resetReaction() = copy(
        localReaction = null,
        visibleReactionCount = remoteReactionCount,
        visibleListOfReactions = remoteListOfReactions
    )

    fun updateReaction(reactionClicked: TopicReactionEnum): ReactionsComposeUiData {
        // Clicking the remote reaction again restores the remote values but still records it as
        // the local choice.
        return if (reactionClicked == remoteReaction) {
            // Back to the original reaction
            copy(
                visibleReactionCount = remoteReactionCount,
                visibleListOfReactions = remoteListOfReactions,
                localReaction = reactionClicked
            )
        } else {
            // Change to a new reaction
            if (remoteReaction == TopicReactionEnum.NONE) {
                // No previous reaction
                copy(
                    visibleListOfReactions = remoteListOfReactions.addWithDistinct(reactionClicked),
                    visibleReactionCount = remoteReactionCount + 1,
                    localReaction = reactionClicked
                )
            } else {
                // Changing reaction
                if (reactionClicked == TopicReactionEnum.NONE) {
                    // Removing reaction
                    val newReactionCount = remoteReactionCount - 1
                    // The reaction type leaves the list only if the reduced count falls below the
                    // number of types.
                    copy(
                        visibleReactionCount = newReactionCount,
                        visibleListOfReactions = if (newReactionCount < remoteListOfReactions.size) {
                            remoteListOfReactions.minus(remoteReaction).toImmutableList()
                        } else {
                            remoteListOfReactions
                        },
                        localReaction = reactionClicked
                    )
                } else {
                    // Changing to a different reaction
                    val tempVisibleListOfReactions =
                        remoteListOfReactions.addWithDistinct(reactionClicked)
                    // For example, count 2 with [A, B] and A changed to C: if the combined list
                    // holds 3 entries, 2 < 3 removes A, giving [B, C]. The count is unchanged
                    // because one reaction replaces another.
                    val newListOfReactions = if (remoteReactionCount < tempVisibleListOfReactions.size) {
                        tempVisibleListOfReactions.minus(remoteReaction).toImmutableList()
                    } else {
                        tempVisibleListOfReactions
                    }
                    copy(
                        localReaction = reactionClicked,
                        visibleReactionCount = remoteReactionCount,
                        visibleListOfReactions = newListOfReactions
                    )
                }
            }
        }
    }
}
