/*
 * Builds a clickable thumbnail on top of AnimatedLoadImage. It clips the image to rounded corners,
 * shows a small green spinner while loading and passes the caller's optional overlays through for
 * success, failure and load completion.
 */
package com.dranelia.method.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.image.AnimatedLoadImage
import com.dranelia.method.common.compose.image.ImageLoadingEnumState
import com.dranelia.method.common.compose.modifier.singleClick.singleClick

/**
 * model, contentScale and contentDescription go to AnimatedLoadImage unchanged. The three overlay
 * lambdas are forwarded as they are, nulls included. The click handler is attached even when
 * onItemClicked is null, and the callback is then skipped.
 */
@Composable
fun AnimatedLoadThumbnail(
    modifier: Modifier,
    imageModifier: Modifier = Modifier,
    model: Any,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String = "",
    onItemClicked: (() -> Unit)? = null,
    onLoadSuccessComposable: (@Composable (Modifier) -> Unit)? = null,
    onLoadFailedComposable: (@Composable (Modifier) -> Unit)? = null,
    onLoadCompleteComposable: (@Composable (Modifier, ImageLoadingEnumState) -> Unit)? = null
) {
    // clip comes before singleClick in the chain, so the ripple that singleClick draws is also cut
    // to the 8dp rounded shape. If the order were swapped, the ripple could spill past the
    // corners.
    AnimatedLoadImage(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .singleClick(
                onClick = { onItemClicked?.invoke() },
                indication = ripple(
                    color = colorResource(R.color.click_effect)
                )
            ),
        imageModifier = imageModifier,
        model = model,
        contentScale = contentScale,
        contentDescription = contentDescription,
        loadingComposable = { loadingModifier ->
            CircularProgressIndicator(
                modifier = loadingModifier.size(24.dp),
                color = colorResource(R.color.new_green_primary_view),
                strokeWidth = 2.dp
            )
        },
        successOverlay = onLoadSuccessComposable,
        failureOverlay = onLoadFailedComposable,
        defaultLoadCompleteOverlay = onLoadCompleteComposable
    )
}
