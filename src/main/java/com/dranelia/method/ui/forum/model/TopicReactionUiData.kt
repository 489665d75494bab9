/*
 * One user's reaction, with author fields that default to empty strings.
 */
package com.dranelia.method.ui.forum.model

data class TopicReactionUiData(
    val authorId: String = "",
    val authorAvatarUrl: String = "",
    val authorShortName: String = "",
    val authorName: String = "",
    val reaction: TopicReactionEnum
)
