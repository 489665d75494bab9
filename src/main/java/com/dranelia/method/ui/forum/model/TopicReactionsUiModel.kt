/*
 * Maps a reacted-user response to reaction UI data, returning null when fields are missing.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.ui.forum.utils.TopicMediaUtils

fun ReactedUserInfoResponse.toUiData(): TopicReactionUiData? {
    return if (authorId != null && reactionType != null) {
        // An unrecognised reaction type also yields null.
        val reactionModel = reactionType.toTopicReactionEnum() ?: return null
        // A null avatar or name becomes empty, and both are trimmed first.
        TopicReactionUiData(
            authorId = authorId,
            authorAvatarUrl = avatar.orEmpty().trim(),
            authorShortName = TopicMediaUtils.getAuthorShortName(userName.orEmpty().trim()),
            authorName = userName.orEmpty().trim(),
            reaction = reactionModel
        )
    } else null
}
