/*
 * Reply-list item with the page, shimmer count and error text for a failed comment load.
 */
package com.dranelia.method.ui.forum.model

data class LoadCommentErrorUiData(
    override val itemUiId: String,
    val page: Int,
    val shimmerCount: Int,
    val errorMessage: String
) : ReplyListItem
