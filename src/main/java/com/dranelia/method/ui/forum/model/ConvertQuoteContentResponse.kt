package com.dranelia.method.ui.forum.model

/**
 * Private, so only code in this file can construct or read it.
 */
private data class ConvertQuoteContentResponse(
    val parentCommentId: Long? = null,
    val quoteContentRequestData: String,
    val repliedComment: String,
    val commentContent: String,
)
