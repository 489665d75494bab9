/*
 * Reply-list item with the parent comment id and page of replies being loaded.
 */
package com.dranelia.method.ui.forum.model

data class LoadingRepliesUiData(
    override val itemUiId: String,
    val parentCommentId: Long,
    val page: Int,
) : ReplyListItem
