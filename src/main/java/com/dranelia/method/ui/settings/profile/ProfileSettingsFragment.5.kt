package com.dranelia.method.ui.settings.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.ui.settings.components.LocalSettingsTheme

// Draws the avatar, an upload progress ring and the camera and progress overlays.
@Composable
private fun AnimatedUserImage(
    modifier: Modifier = Modifier,
    avatarUrl: String,
    shortName: String,
    avatarSize: Size,
    enabled: Boolean,
    uploadingProgress: Long = -1,
    onClicked: () -> Unit
) {
    var drawingProgress by remember { mutableStateOf<Float?>(null) }

    val theme = LocalSettingsTheme.current
    // 16.dp * 7 is a 112dp corner radius. Compose scales corners down to fit the box, so any
    // avatar up to 224dp across is clipped to a circle.
    val shape = RoundedCornerShape(16.dp * 7)
    Box(modifier = modifier) {
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(avatarUrl)
                .size(avatarSize)
                .diskCachePolicy(CachePolicy.ENABLED)
                .crossfade(true)
                .build(),
            contentDescription = "User profile image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        ) {
            val painter = painter
            // The sized request only decides which branch shows. Once it succeeds, a second
            // request at ORIGINAL size is drawn through the shared image loader. Every other state
            // (loading, error, empty) shows the initials instead.
            when (painter.state is AsyncImagePainter.State.Success) {
                true -> AsyncImage(
                    imageLoader = LocalContext.current.imageLoader,
                    model = ImageRequest.Builder(LocalContext.current).data(avatarUrl)
                        .size(coil.size.Size.ORIGINAL).build(),
                    contentDescription = "Avatar profile image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(shape)
                        .background(theme.itemBg)
                        .singleClick(enabled = enabled, onClick = onClicked),
                    contentScale = ContentScale.Crop,
                )

                // The fallback keeps the same shape, background and click handler as the image, so
                // the tap target does not change while loading or after an error.
                false -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(shape)
                            .background(theme.itemBg)
                            .singleClick(enabled = enabled, onClick = onClicked),
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = shortName,
                            style = TextStyle(
                                fontSize = 28.sp,
                                lineHeight = 28.sp,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                fontWeight = FontWeight(510),
                                color = theme.primary,
                            ),
                        )
                    }
                }
            }
        }
        // 1..<101 means 1 through 100. The default of -1 and a value of 0 draw no ring, and
        // neither do values above 100.
        if (uploadingProgress in 1..<101) {
            // Maps percent to degrees, so 25 gives 90f and 100 gives 360f. The 100ms tween smooths
            // jumps between progress updates.
            val progressSweepAngle by animateFloatAsState(
                targetValue = (uploadingProgress * 360f) / 100,
                animationSpec = tween(100),
                label = "anim_draw_uploading_avatar_progress",
            )
            // The 5dp inset keeps the 3dp stroke inside the avatar's bounds.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(5.dp),
            ) {
                // An arc while uploading, a full ring once it reaches 100%
                if (uploadingProgress < 100) {
                    // A start angle of 0f begins the arc at the 3 o'clock position and sweeps
                    // clockwise.
                    drawArc(
                        brush = SolidColor(theme.primary),
                        startAngle = 0f,
                        sweepAngle = progressSweepAngle,
                        useCenter = false,
                        style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round),
                    )
                } else {
                    // At exactly 100 a closed circle is drawn rather than a 360° arc.
                    drawCircle(
                        brush = SolidColor(theme.primary),
                        style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round),
                    )
                }
            }
        }
        // The camera badge is shown only while enabled. It fades and slides up from half its
        // height, and fades and shrinks on exit.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomEnd),
            visible = enabled,
            enter = fadeIn(tween(400)) + slideInVertically(
                animationSpec = tween(400),
                initialOffsetY = { it / 2 })
                    ,
            exit = fadeOut(tween(400)) + scaleOut(tween(400)),
            label = "toggle_visible_camera_button"
        ) {
            // This makes a 28dp circle. The 2dp border in the screen background color separates
            // the badge from the avatar beneath it.
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .size(24.dp + 4.dp)
                    .clip(CircleShape)
                    .singleClick(onClick = onClicked)
                    .border(2.dp, theme.background, CircleShape)
                    .background(theme.itemBg, CircleShape)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_camera),
                    contentDescription = stringResource(R.string.camera),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(20.57.dp, 16.dp),
                    tint = theme.primary,
                )
            }
        }
        // This uses the same 1..100 range as the ring, so the percentage text (e.g. "42%") appears
        // and disappears together with it.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = uploadingProgress in 1..<101,
            enter = fadeIn(tween(400)) + scaleIn(tween(400)),
            exit = fadeOut(tween(400)) + scaleOut(tween(400)),
            label = "toggle_visible_uploading_progress_text"
        ) {
            Text(
                text = "$uploadingProgress%",
                style = TextStyle(
                    color = theme.primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp
                )
            )
        }
    }
}
