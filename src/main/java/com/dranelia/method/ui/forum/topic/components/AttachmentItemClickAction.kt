/*
 * Wraps an attachment tap as an object whose suspending invoke forwards the page index, the
 * attachment list, the click callback and the player to attachmentComposableOnItemClicked.
 */
package com.dranelia.method.ui.forum.topic.components

import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.collections.immutable.ImmutableList

internal class AttachmentItemClickAction(
    val pageIndex: Int,
    val listOfAttachment: ImmutableList<TopicDetailsAttachmentData>,
    val onAttachmentItemClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
    val exoPlayer: ExoPlayer,
) {
    suspend fun invoke() {
        // The arguments follow the callee's order, with pageIndex last rather than first.
        attachmentComposableOnItemClicked(
            listOfAttachment,
            onAttachmentItemClicked,
            exoPlayer,
            pageIndex
        )
    }
}
