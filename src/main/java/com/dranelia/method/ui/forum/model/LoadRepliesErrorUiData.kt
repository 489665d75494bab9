/*
 * Reply-list item for a failed page of replies under one parent comment.
 */
package com.dranelia.method.ui.forum.model

data class LoadRepliesErrorUiData(
    override val itemUiId: String,
    val parentCommentId: Long,
    val page: Int,
    val errorMessage: String
) : ReplyListItem
