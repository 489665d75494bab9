/*
 * Reply-list item marking a comment page to load, with its shimmer count.
 */
package com.dranelia.method.ui.forum.model

data class LoadMoreCommentUiData(
    override val itemUiId: String,
    val page: Int,
    val shimmerCount: Int
) : ReplyListItem
