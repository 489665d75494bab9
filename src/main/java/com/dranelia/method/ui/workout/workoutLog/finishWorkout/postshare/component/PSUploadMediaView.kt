/*
 * Renders a fixed-height panel for attaching workout progress photos and videos after a workout.
 * PSUploadMediaView shows either an empty-state upload prompt or a three-column grid of thumbnails
 * followed by a camera tile. Every tap is reported through the onRemove, onPreviewItem and
 * onUploadMedia callbacks. The composables keep no state of their own, so an added or removed item
 * only appears after the caller passes in a new list.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData

/**
 * The caller owns listMedia. The panel takes the full width and the given height, and the grid
 * scrolls inside that height.
 */
@Composable
fun PSUploadMediaView(
    listMedia: List<CompletedWorkoutProgressUiData>,
    height: Dp,
    onRemove: (CompletedWorkoutProgressUiData) -> Unit,
    onPreviewItem: (CompletedWorkoutProgressUiData) -> Unit,
    onUploadMedia: () -> Unit
) {
    PSBaseView(modifier = Modifier
        .fillMaxWidth()
        .height(height)) {
        // An empty list shows the centred prompt instead of a grid containing only the camera
        // tile.
        if (listMedia.isEmpty()) {
            UploadView {
                onUploadMedia()
            }
        } else {
            MediaList(listMedia, onRemove, onPreviewItem) {
                onUploadMedia()
            }
        }
    }
}

@Composable
private fun MediaList(
    list: List<CompletedWorkoutProgressUiData>,
    onRemove: (CompletedWorkoutProgressUiData) -> Unit,
    onPreviewItem: (CompletedWorkoutProgressUiData) -> Unit,
    onUploadMedia: () -> Unit
) {
    // At 100 or more items the camera tile is dropped and the grid is capped at 100 cells. With 3
    // items there are 4 cells: indices 0 to 2 are media and index 3 is the tile. With 120 items
    // there are 100 cells and no tile, so items from index 100 onward are not rendered.
    val isMaxSizeUpload = list.size >= 100
    val itemCount = if (isMaxSizeUpload) 100 else list.size + 1

    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .padding(vertical = AppDimension.padding10),
        contentPadding = PaddingValues(
            horizontal = AppDimension.padding20,
            vertical = 0.dp
        ),
        verticalArrangement = Arrangement.spacedBy(AppDimension.padding10),
        horizontalArrangement = Arrangement.spacedBy(AppDimension.padding10)
    ) {
        // Keys must be unique within a lazy grid, so itemId values must be distinct and must never
        // equal "last". The index-based key is used only when no media id is available. Stable
        // keys let animateItem move the surviving cells when one is removed.
        items(itemCount, key = { index ->
            if (index == itemCount - 1 && !isMaxSizeUpload) "last"
            else list.getOrNull(index)?.itemId ?: "undefined_$index"
        }) { index ->
            if (index == itemCount - 1 && !isMaxSizeUpload) {
                // The upload tile only exists below the cap and is always the final cell.
                LastItem(modifier = Modifier.animateItem(), onUploadMedia)
            } else {
                // getOrNull keeps an index outside the list from throwing; such a cell stays
                // empty.
                list.getOrNull(index)?.let {
                    MediaItem(modifier = Modifier.animateItem(), it, onRemove, onPreviewItem)
                }
            }
        }
    }
}

@Composable
private fun LastItem(modifier: Modifier = Modifier, onUploadMedia: () -> Unit) {
    // It uses the same aspect ratio as MediaItem, so the tile lines up with the thumbnails in its
    // row.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(0.8909091f)
            .border(
                1.dp, DraneliaTheme.colorScheme.primary, RoundedCornerShape(AppDimension.radius12)
            )
            .singleClick {
                onUploadMedia()
            },
        contentAlignment = Alignment.Center
    ) {
        // The camera icon spans 30% of the tile width and is centred by the Box.
        Icon(
            modifier = Modifier.fillMaxWidth(0.3f),
            painter = painterResource(id = R.drawable.ic_camera),
            contentDescription = "upload",
            tint = DraneliaTheme.colorScheme.primary
        )
    }
}


@Composable
private fun MediaItem(
    modifier: Modifier = Modifier,
    data: CompletedWorkoutProgressUiData,
    onRemove: (CompletedWorkoutProgressUiData) -> Unit,
    onPreviewItem: (CompletedWorkoutProgressUiData) -> Unit
) {
    // The context is required to build Coil's ImageRequest.
    val context = LocalContext.current
    // Children are drawn in order: image, then the close icon, then the optional play icon. Later
    // children sit on top and receive touches first. The clip rounds the ripple and the image to
    // the same corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(0.8909091f)
            .clip(RoundedCornerShape(AppDimension.radius12))
            .singleClick(
                indication = ripple(color = colorResource(R.color.click_effect)),
                onClick = {
                    onPreviewItem(data)
                }),
        contentAlignment = Alignment.TopStart,
    ) {
        // Coil loads the thumbnail and crossfades it in. The background colour shows while
        // loading, and a failed load shows the placeholder drawable. This receives the caller's
        // modifier as well, and its own click also opens the preview.
        AsyncImage(
            model = ImageRequest.Builder(context).data(data.thumbnail)
                .error(R.drawable.placeholder_image_add_exercise).crossfade(true).build(),
            modifier = modifier
                .align(Alignment.TopStart)
                .clip(RoundedCornerShape(12.dp))
                .fillMaxSize()
                .background(colorResource(R.color.placeholder_and_error_photo))
                .singleClick(indication = ripple(color = colorResource(R.color.click_effect)), onClick = {
                    onPreviewItem(data)
                }),
            contentScale = ContentScale.Crop,
            contentDescription = "Workout Progress Image",
        )

        // Because the click is applied before the padding and size, the tappable area covers the
        // padding around the 18 dp glyph. The circular clip keeps the press feedback round.
        // Removal is left entirely to the caller through onRemove.
        Icon(
            modifier = Modifier
                .clip(CircleShape)
                .singleClick {
                    onRemove(data)
                }
                .padding(AppDimension.padding4)
                .size(18.dp)
                .align(Alignment.TopEnd),
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "Delete",
            tint = DraneliaTheme.colorScheme.primary
        )

        // A video gets a centred 30 dp play badge in white, so it stays visible on dark or light
        // thumbnails. Tapping it opens the same preview as tapping the image.
        if (data.isVideo) {
            Icon(
                modifier = Modifier
                    .singleClick(
                        indication = ripple(color = colorResource(R.color.click_effect)),
                        onClick = {
                            onPreviewItem(data)
                        })
                    .size(30.dp)
                    .align(Alignment.Center),
                painter = painterResource(id = R.drawable.ic_play_video_with_circle_border),
                contentDescription = "Play video",
                tint = Color.White
            )
        }
    }
}

/**
 * Only the Column holding the icon and the two texts is clickable, not the surrounding full-size
 * Box, and it shows no ripple.
 */
@Composable
private fun UploadView(onUploadMedia: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {

        Column(
            modifier = Modifier.singleClick(showRipple = false) {
                onUploadMedia()
            },
            verticalArrangement = Arrangement.spacedBy(AppDimension.padding8),
            horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon has a fixed size here, unlike the tile icon, which scales with the grid
            // cell.
            Icon(
                modifier = Modifier
                    .width(81.dp)
                    .height(63.dp),
                painter = painterResource(id = R.drawable.ic_camera),
                contentDescription = "upload",
                tint = DraneliaTheme.colorScheme.primary
            )

            // The title and hint strings are resolved from resources. Their colours are single
            // resources whose names indicate separate light and dark values.
            Text(
                text = stringResource(R.string.upload_photo),
                color = colorResource(R.color.light_191c1b_dark_ffffff),
                style = SfProTextTypography.fontSize15LineHeight22FontWeight600,
                textAlign = TextAlign.Center,
            )

            Text(
                text = stringResource(R.string.post_share_upload_photo_hint),
                color = colorResource(R.color.light_8a8a8e_dark_a9a8af),
                style = SfProTextTypography.fontSize13LineHeight16FontWeight600,
                textAlign = TextAlign.Center,
            )
        }

    }
}

/**
 * This passes an empty list at 400 dp, so it shows only the upload prompt. The trailing empty
 * lambda is onUploadMedia.
 */
@Composable
private fun Preview1() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        PSUploadMediaView(
            listMedia = listOf(),
            height = 400.dp,
            onRemove = {},
            onPreviewItem = {}
        ) {

        }
    }
}

/**
 * This uses the same inputs as Preview1, so it renders the same empty-state prompt.
 */
@Composable
private fun Preview2() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        PSUploadMediaView(
            listMedia = listOf(),
            height = 400.dp,
            onRemove = {},
            onPreviewItem = {}
        ) {

        }
    }
}
