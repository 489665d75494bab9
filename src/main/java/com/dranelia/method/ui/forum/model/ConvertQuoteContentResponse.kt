package com.dranelia.method.ui.forum.model

/**
 * The parts of a reply's content: the quoted parent id and text, and the reply's own text.
 */
internal data class ConvertQuoteContentResponse(
    val parentCommentId: Long? = null,
    val quoteContentRequestData: String,
    val repliedComment: String,
    val commentContent: String,
)
