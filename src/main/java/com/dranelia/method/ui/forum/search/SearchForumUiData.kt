/*
 * Holds one forum topic as shown in search results. Every field has a default, so an empty
 * instance is valid, and only id, forumId, status and tags can be null.
 */
package com.dranelia.method.ui.forum.search

import com.dranelia.method.ui.forum.model.TopicReactionEnum

/**
 * listReactionsType keeps raw reaction type ints, while currentReactionType is already mapped to
 * the enum.
 */
data class SearchForumUiData(
    val id: Int? = null,
    val title: String = "",
    val currentReactionType: TopicReactionEnum = TopicReactionEnum.NONE,
    val numberOfLikes: Int = 0,
    val signUpChallengePost: Boolean = false,
    val listReactionsType: List<Int> = emptyList(),
    val numberOfComments: Int = 0,
    val forum: String = "",
    val forumId: Int? = null,
    val isSticky: Boolean = false,
    val authorInfo: AuthorInfoUiData = AuthorInfoUiData(),
    val content: String = "",
    val timestamp: Long = 0L,
    val status: String? = null,
    val subscribe: Boolean = false,
    val attachments: List<TopicAttachmentsUiData> = emptyList(),
    val tags: List<TagsUiData>? = emptyList(),
    val isViewed: Int = 0,
)
