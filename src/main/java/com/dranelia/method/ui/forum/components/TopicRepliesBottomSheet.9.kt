package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.topic.components.ImageLoadFailed

/**
 * Photo attached to a reply, cached and drawn with rounded corners.
 * Shows a shimmer while loading and a bordered placeholder if loading fails.
 */
@Composable
private fun PhotoOfReplyItem(
    modifier: Modifier = Modifier,
    photoUrl: String,
    attachmentDimensionData: TopicAttachmentConfigData,
    isDarkMode: Boolean,
) {
    // Coil's corner transformation takes pixels, so 8 dp is scaled by the screen density; at
    // density 2.75 that is 22 px, matching the 8.dp border drawn on failure.
    val density = LocalDensity.current

    Box(modifier = modifier) {
        val context = LocalContext.current
        // The request decodes a square bitmap of replyItemSizeInPx on each side instead of the
        // full-size source, and both caches are on so reopening the sheet reuses it. Crop then
        // fills the width without distortion.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context = context)
                .data(photoUrl)
                .size(
                    width = attachmentDimensionData.replyItemSizeInPx,
                    height = attachmentDimensionData.replyItemSizeInPx,
                )
                .memoryCachePolicy(policy = CachePolicy.ENABLED)
                .diskCachePolicy(policy = CachePolicy.ENABLED)
                .transformations(transformations = RoundedCornersTransformation(8 * density.density))
                .crossfade(durationMillis = 100)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .fillMaxWidth(),
            contentScale = ContentScale.Crop,
        ) {
            // Any state other than Success or Error, including Loading and Empty, shows the
            // shimmer placeholder.
            when (painter.state) {
                is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
                is AsyncImagePainter.State.Error -> {
                    // The failure placeholder fills the slot the image would take, and its rounded
                    // border keeps the same outline as a loaded photo.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(
                                width = 1.dp,
                                color = if (isDarkMode) darkDraneliaColors.divider else lightDraneliaColors.divider,
                                shape = RoundedCornerShape(8.dp),
                            ),
                    ) {
                        ImageLoadFailed(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                            fontSize = 11.sp,
                        )
                    }
                }
                else -> Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .appShimmer(shape = RoundedCornerShape(16.dp)),
                )
            }
        }
    }
}
