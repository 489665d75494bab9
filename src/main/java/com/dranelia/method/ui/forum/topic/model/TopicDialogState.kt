/*
 * Models the topic screen's dialogs as a closed set of states: StandBy means none is shown, and
 * each other variant carries what its dialog needs.
 */
package com.dranelia.method.ui.forum.topic.model

import com.dranelia.method.common.compose.dialog.PreviewUiItem
import kotlinx.collections.immutable.ImmutableList

sealed class TopicDialogState {
    data object StandBy : TopicDialogState()

    data class LoadingWithText(val text: String) : TopicDialogState()

    /**
     * Omitted limits fall back to 45 and 1.
     */
    data class AddAttachment(
        val maxVideoTrimTime: Long = 45L,
        val limitedVideoSelected: Int = 1
    ) : TopicDialogState()

    data object ConfirmDeleteTopic : TopicDialogState()

    data class ReviewAttachmentList(
        val startIndex: Int,
        val previewUiItems: ImmutableList<PreviewUiItem>
    ) : TopicDialogState()
}
