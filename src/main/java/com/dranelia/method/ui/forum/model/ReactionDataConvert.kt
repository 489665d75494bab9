/*
 * Maps two network responses into the starting reaction UI state. Reaction ids are de-duplicated,
 * then converted to TopicReactionEnum; null ids, and ids that convert to null, are dropped. The
 * same list and count fill both the remote and visible fields, so the UI starts with no local
 * override.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.model.forum.UserReactionResponse
import kotlinx.collections.immutable.toImmutableList

internal fun UserReactionResponse.toReactionUiData(): ReactionsComposeUiData {
    // Distinct runs on the raw ids before conversion. A null list gives an empty list.
    val visibleReactionListFromNetwork =
        reactionsType?.distinct()
            ?.mapNotNull { reactionId -> reactionId?.toTopicReactionEnum() }
            .orEmpty()
            .toImmutableList()

    // A null count becomes 0 and is not clamped, unlike the TopicResponse mapping below.
    val visibleReactionCountFromNetwork = numberOfReactions.orZero()

    // A missing current reaction, or one that converts to null, becomes NONE.
    val currentUserReaction =
        currentReactionType?.toTopicReactionEnum() ?: TopicReactionEnum.NONE

    return ReactionsComposeUiData(
        visibleReactionCount = visibleReactionCountFromNetwork,
        remoteReactionCount = visibleReactionCountFromNetwork,
        remoteListOfReactions = visibleReactionListFromNetwork,
        visibleListOfReactions = visibleReactionListFromNetwork,
        remoteReaction = currentUserReaction
    )
}

internal fun TopicResponse.toReactionUiData(): ReactionsComposeUiData {
    val visibleReactionListFromNetwork =
        listOfReactionTypes?.distinct()
            ?.mapNotNull { reactionId -> reactionId?.toTopicReactionEnum() }
            .orEmpty()
            .toImmutableList()

    // A negative count is clamped, so -2 becomes 0.
    val visibleReactionCountFromNetwork = numberOfReactions.orZero().coerceAtLeast(0)

    val currentUserReaction =
        currentReactionType?.toTopicReactionEnum() ?: TopicReactionEnum.NONE

    return ReactionsComposeUiData(
        visibleReactionCount = visibleReactionCountFromNetwork,
        remoteReactionCount = visibleReactionCountFromNetwork,
        remoteListOfReactions = visibleReactionListFromNetwork,
        visibleListOfReactions = visibleReactionListFromNetwork,
        remoteReaction = currentUserReaction
    )
}
