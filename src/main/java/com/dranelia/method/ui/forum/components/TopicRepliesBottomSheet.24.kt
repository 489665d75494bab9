package com.dranelia.method.ui.forum.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick

// Photo thumbnail of an attachment with a round remove control in the top end corner.
@Composable
private fun PhotoAttachment(
    modifier: Modifier = Modifier,
    filePath: String,
    enabled: Boolean = true,
    onRemoveAttachmentFile: () -> Unit,
) {
    // Unless the modifier sets a size, the box wraps its largest child, the 66dp image, so the
    // remove control overlaps that image.
    Box(
        modifier = modifier,
    ) {
        // Placeholder and error share one drawable, so a path that fails to load looks the same as
        // one still loading.
        AsyncImage(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .size(66.dp)
                .clip(RoundedCornerShape(10.dp)),
            model = ImageRequest.Builder(LocalContext.current)
                .data(filePath)
                .placeholder(R.drawable.placeholder_photo_rectangle)
                .error(R.drawable.placeholder_photo_rectangle)
                .crossfade(true)
                .build(),
            contentDescription = stringResource(R.string.attach_file),
            contentScale = ContentScale.Crop,
        )
        // Drawn last so it sits over the thumbnail corner. The clip comes before the click, so the
        // pressed area is the 14dp circle rather than a square.
        Icon(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .singleClick(enabled) { onRemoveAttachmentFile() }
                .size(14.dp)
                .background(color = Color(0xFFDC3F45), shape = CircleShape)
                .border(1.dp, Color.White, CircleShape),
            painter = painterResource(R.drawable.ic_close_round_28),
            contentDescription = stringResource(R.string.remove),
        )
    }
}

// Video thumbnail of an attachment with a round remove control and a centered play button.
@Composable
private fun VideoAttachment(
    modifier: Modifier = Modifier,
    thumbnailBitmap: Bitmap,
    enabled: Boolean = true,
    onRemoveAttachmentFile: () -> Unit,
    onPlayVideoBtnClicked: () -> Unit,
) {
    Box(
        modifier = modifier,
    ) {
        AsyncImage(
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(66.dp)
                .clip(RoundedCornerShape(10.dp)),
            model = ImageRequest.Builder(LocalContext.current)
                .data(thumbnailBitmap)
                .placeholder(R.drawable.placeholder_photo_rectangle)
                .error(R.drawable.placeholder_photo_rectangle)
                .crossfade(true)
                .build(),
            contentDescription = stringResource(R.string.attach_file),
            contentScale = ContentScale.Crop,
        )
        // The padding sits inside the click area, so the tap circle is 20dp (2 + 16 + 2) while the
        // red disc is 16dp.
        Icon(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .singleClick(enabled) { onRemoveAttachmentFile() }
                .padding(2.dp)
                .size(16.dp)
                .background(color = Color(0xFFDC3F45), shape = CircleShape)
                .border(1.dp, Color.White, CircleShape),
            painter = painterResource(R.drawable.ic_close_round_28),
            contentDescription = stringResource(R.string.remove),
        )
        // The tap area is 24dp (4 + 16 + 4) around a 16dp icon. It takes no enabled flag, so
        // playback stays available when removal is disabled.
        Image(
            modifier = Modifier
                .align(Alignment.Center)
                .clip(CircleShape)
                .singleClick { onPlayVideoBtnClicked() }
                .padding(4.dp)
                .size(16.dp),
            painter = painterResource(R.drawable.ic_play_large_app),
            contentDescription = stringResource(R.string.play_video_button),
        )
    }
}
