/*
 * Models the foreground bottom sheet state; StandBy shows none.
 */
package com.dranelia.method.ui.forum.topic.model

sealed class TopicForegroundBottomSheetState {
    data object StandBy : TopicForegroundBottomSheetState()

    /**
     * Omitting parentCommentId yields -1, not null.
     */
    data class DeleteReply(
        val replyId: Long,
        val parentCommentId: Long? = -1
    ) : TopicForegroundBottomSheetState()

    data object ReportReply : TopicForegroundBottomSheetState()
}
