package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.dialog.PreviewItemType
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicReplyVideoUiData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

// Draws the horizontal strip of attachments:
// reply videos first, then reply images, each tappable to open the preview.
@Composable
private fun ListOfAttachmentItem(
    modifier: Modifier = Modifier,
    listOfVideos: ImmutableList<TopicReplyVideoUiData>,
    listOfImages: ImmutableList<String>,
    exoPlayerPool: ExoPlayerPool,
    topicAttachmentConfigData: TopicAttachmentConfigData,
    enabled: Boolean,
    listViewCoordinateProvider: () -> Rect,
    isDarkMode: Boolean,
    onAttachmentClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
) {
    // With no attachments, nothing is drawn, including the edge spacers.
    if (listOfVideos.isEmpty() && listOfImages.isEmpty()) return
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Leading 16dp inset before the first item.
        Spacer(modifier = Modifier.width(16.dp))
        listOfVideos.forEachIndexed { index, videoUiData ->
            ReplyVideoItem(
                modifier = Modifier
                    .size(150.dp)
                    .clip(RoundedCornerShape(size = 8.dp))
                    .singleClick(
                        enabled = enabled,
                        onClick = {
                            onItemClicked(listOfVideos, exoPlayerPool, listOfImages, onAttachmentClicked, index)
                        },
                    ),
                videoId = videoUiData.videoId,
                thumbnailUrl = videoUiData.thumbnailUrl,
                videoUrl = videoUiData.videoUrl,
                exoPlayerPool = exoPlayerPool,
                listViewCoordinateProvider = listViewCoordinateProvider,
            )

            Spacer(modifier = Modifier.width(8.dp))
        }
        listOfImages.forEachIndexed { index, imageUrl ->
            PhotoOfReplyItem(
                modifier = Modifier
                    .size(150.dp)
                    .singleClick(
                        enabled = enabled,
                        indication = ripple(
                            bounded = true,
                            radius = 8.dp,
                            color = DraneliaTheme.draneliaColorScheme.clickEffect,
                        ),
                        onClick = {
                            onItemClicked(listOfVideos, exoPlayerPool, listOfImages, onAttachmentClicked, listOfVideos.size + index)
                        },
                    ),
                imageUrl = imageUrl,
                topicAttachmentConfigData = topicAttachmentConfigData,
                isDarkMode = isDarkMode,
            )

            Spacer(modifier = Modifier.width(8.dp))
        }
        // Together with the 8dp gap after the last item, this leaves a 16dp trailing inset to
        // match the leading one.
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Rebuilds the full preview list on every tap, in the same order as the strip: videos first, then
 * images. The click index only matches an entry because both follow that order.
 */
private fun onItemClicked(
    listOfVideos: ImmutableList<TopicReplyVideoUiData>,
    exoPlayerPool: ExoPlayerPool,
    listOfImages: ImmutableList<String>,
    onAttachmentClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
    index: Int,
) {
    val listOfAttachmentPreviews = mutableListOf<PreviewUiItem>()
    listOfVideos.forEach { videoUiData ->
        val playerInstance = exoPlayerPool.acquire(videoUiData.videoId)
        listOfAttachmentPreviews.add(
            PreviewUiItem(
                uri = videoUiData.videoUrl,
                type = PreviewItemType.VIDEO,
                playbackPositionInMs = playerInstance?.currentPosition ?: 0L,
            ),
        )
    }
    listOfImages.forEach { imageUrl ->
        listOfAttachmentPreviews.add(
            PreviewUiItem(
                uri = imageUrl,
                type = PreviewItemType.IMAGE,
            ),
        )
    }
    // The index points into this combined list, not into either source list.
    onAttachmentClicked(listOfAttachmentPreviews.toImmutableList(), index)
}
