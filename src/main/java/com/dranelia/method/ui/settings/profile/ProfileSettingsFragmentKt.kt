package com.dranelia.method.ui.settings.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.ui.settings.components.LocalSettingsTheme

/**
 * Shows the image at imgUrl, or textF when loading fails. onButtonClick fires only while enabled
 * is true.
 */
@Composable
private fun AnimatedUserImage(
    imgUrl: String?,
    textF: String,
    onButtonClick: () -> Unit,
    enabled: Boolean
) {
    val defaultS = LocalSettingsTheme.current
    // The corner radius is clamped to half the shorter side, so this is a full circle for images
    // up to 180 dp across.
    val shape = RoundedCornerShape(90.dp)
    // Last successfully loaded painter, kept so a reload does not fall back to the shimmer
    var painterLocal by remember { mutableStateOf<Painter?>(null) }

    SubcomposeAsyncImage(
        model = imgUrl,
        contentDescription = "User profile image",
        modifier = Modifier
    ) {
        // Copies each successful painter into painterLocal after composition, so later Loading
        // states keep the previous image instead of the shimmer.
        LaunchedEffect(painter.state.painter) {
            val currentState = painter.state
            if (currentState is AsyncImagePainter.State.Success) {
                painterLocal = currentState.painter
            }
        }
        // Read once into a local so the delegated state can be smart-cast to non-null below.
        val cachedPainter = painterLocal
        // The shimmer shows only before any image has ever loaded, because a cached painter
        // suppresses it.
        if ((painter.state is AsyncImagePainter.State.Empty || painter.state is AsyncImagePainter.State.Loading)
            && painterLocal == null
        ) {
            // shimmer while loading and nothing was shown before
            AppShimmer {
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp)
                        .shimmerAnimationWithShape(shape = shape)
                )
            }
        } else if (painter.state is AsyncImagePainter.State.Error) {
            // error - show the text fallback inside a bordered circle
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
                    .clip(shape)
                    .singleClick(enabled = enabled) { onButtonClick() }
                    .border(4.dp, defaultS.primary, shape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = textF,
                    modifier = Modifier.align(Alignment.Center),
                    color = defaultS.primary,
                    style = TextStyle(
                        fontSize = 48.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.48.sp,
                        lineHeight = 48.sp
                    )
                )
            }
        } else if (cachedPainter != null) {
            Image(
                painter = cachedPainter,
                contentDescription = "User profile image",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
                    .clip(shape)
                    .singleClick(enabled = enabled) { onButtonClick() },
                contentScale = ContentScale.Crop
            )
        } else if (painter.state is AsyncImagePainter.State.Success) {
            // Covers the first Success frame, when the effect above has not yet stored the
            // painter.
            SubcomposeAsyncImageContent(
                modifier = Modifier
                    .fillMaxSize()      // ← fill the outer box
                    .padding(8.dp)
                    .clip(shape)
                    .singleClick(enabled = enabled) { onButtonClick() }
            )
        }
    }
}

@Composable
private fun ScreenShimmer(colSco: ColumnScope) {

    val defaultS = LocalSettingsTheme.current

    // Placeholder for the whole screen while it loads: an avatar circle, then one large rounded
    // block.
    AppShimmer {

        Spacer(Modifier.height(16.dp))
        Spacer(
            modifier = colSco.run {
                // run gives access to ColumnScope.align, which this function, not being a
                // ColumnScope extension, cannot call directly.
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(120.dp)
            }
                .shimmerAnimationWithShape(
                    shape = RoundedCornerShape(120.dp),
                    color = defaultS.itemBg
                )
        )
        Spacer(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(723.dp)
                .shimmerAnimationWithShape(
                    shape = RoundedCornerShape(16.dp),
                    color = defaultS.itemBg
                )
        )
    }
}
