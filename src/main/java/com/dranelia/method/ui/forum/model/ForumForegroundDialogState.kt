/*
 * Sealed set of dialogs drawn on top of the forum screen, with StandBy meaning none is shown; each
 * case holds only the values its dialog needs.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.common.compose.dialog.PreviewUiItem

import kotlinx.collections.immutable.ImmutableList

sealed class ForumForegroundDialogState {

    data class PreviewPhotos(
        val selectedIndex: Int,
        val previewUiItems: ImmutableList<PreviewUiItem>
    ) : ForumForegroundDialogState()

    /**
     * These defaults set the limits whenever the state is built without arguments.
     */
    data class AddAttachment(
        val maxVideoTrimTime: Long = 45L,
        val maxVideoSelected: Int = 1,
        val maxImageSelected: Int = 1000
    ) : ForumForegroundDialogState()

    data object ReportReply : ForumForegroundDialogState()

    data class DeleteReply(
        val deletedReplyId: Long,
        val parentCommentId: Long?
    ) : ForumForegroundDialogState()

    data class LoadingWithText(
        val text: String
    ) : ForumForegroundDialogState()

    data object StandBy : ForumForegroundDialogState()
}
