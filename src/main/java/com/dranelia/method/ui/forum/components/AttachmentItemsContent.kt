/*
 * Shows one attached photo or video tile inside a lazy list item, picked by the index into the
 * held list. Photos are always drawn, and videos only when they carry a thumbnail bitmap. Both
 * kinds get the same 250 ms fade and placement animation and the same tile size. Remove taps pass
 * the whole item to onRemoveAttachmentFile, and play taps pass only the video's file path to
 * onPlayVideoBtnClicked.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData

private class AttachmentItemsContent(
    private val items: List<TopicAttachedMediaUiData>,
    private val onRemoveAttachmentFile: (file: TopicAttachedMediaUiData) -> Unit,
    private val onPlayVideoBtnClicked: (filePath: String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the list access throws before anything is drawn.
        when (val item = items[index]) {
            is TopicAttachedMediaUiData.Photo ->
                PhotoAttachment(
                    modifier =
                        with(scope) {
                            // animateItem is a LazyItemScope member, so it is reached through
                            // scope as receiver; the height 66 dp plus 3 dp gives a 70 by 69 dp
                            // tile.
                            Modifier.animateItem(
                                fadeInSpec = tween(250),
                                fadeOutSpec = tween(250),
                                placementSpec = tween(250),
                            )
                        }.size(
                            width = 70.dp,
                            height = 66.dp + 3.dp,
                        ),
                    filePath = item.photoFilePath,
                    onRemoveAttachmentFile = {
                        onRemoveAttachmentFile(item)
                    },
                )

            is TopicAttachedMediaUiData.Video ->
                // A video without a thumbnail is not shown.
                item.thumbnailBitmap?.let { thumbnail -> VideoAttachment(
                    modifier =
                        with(scope) {
                            // The animation and size match the photo branch, so both tile kinds
                            // behave the same.
                            Modifier.animateItem(
                                fadeInSpec = tween(250),
                                fadeOutSpec = tween(250),
                                placementSpec = tween(250),
                            )
                        }.size(
                            width = 70.dp,
                            height = 66.dp + 3.dp,
                        ),
                    thumbnailBitmap = thumbnail,
                    onRemoveAttachmentFile = {
                        onRemoveAttachmentFile(item)
                    },
                    onPlayVideoBtnClicked = {
                        onPlayVideoBtnClicked(item.filePath)
                    },
                ) }
        }
    }
}
