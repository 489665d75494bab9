/*
 * Builds a Coil image request for arbitrary data and shows it through AsyncImage, with corner
 * rounding applied as a Coil transformation rather than by clipping the composable. AppRoundImage
 * gathers the request options and forwards loading, success and error states to optional
 * callbacks. The corner arguments go to createRoundedCornersTransformation, which picks one
 * rounding shape and converts its Dp radius to pixels with the current screen density. Because
 * that conversion reads a composition local, the helper must be called during composition.
 */
package com.dranelia.method.common.compose.image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

/**
 * Displays imageData with disk caching enabled. Every corner argument is optional, but only one of
 * them takes effect, chosen by the helper's precedence order.
 */
@Composable
fun AppRoundImage(
    imageData: Any?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    @DrawableRes placeholderRes: Int? = null,
    @DrawableRes errorPlaceholderRes: Int? = null,
    roundAll: Dp? = null,
    roundTop: Dp? = null,
    roundBottom: Dp? = null,
    roundLeft: Dp? = null,
    roundRight: Dp? = null,
    roundTopLeft: Dp? = null,
    roundTopRight: Dp? = null,
    roundBottomLeft: Dp? = null,
    roundBottomRight: Dp? = null,
    onImageLoadingState: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onImageSuccessState: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onImageErrorState: ((AsyncImagePainter.State.Error) -> Unit)? = null
) {
    // ImageRequest.Builder needs a Context, so it is read from the composition and callers do not
    // pass one.
    val context = LocalContext.current

    val request = ImageRequest.Builder(context = context)
        .data(data = imageData)
        .diskCachePolicy(policy = CachePolicy.ENABLED)
        .transformations(
            createRoundedCornersTransformation(
                roundAll = roundAll,
                roundTop = roundTop,
                roundBottom = roundBottom,
                roundLeft = roundLeft,
                roundRight = roundRight,
                roundTopLeft = roundTopLeft,
                roundTopRight = roundTopRight,
                roundBottomLeft = roundBottomLeft,
                roundBottomRight = roundBottomRight
            )
        )
        .apply {
            // Placeholder and error drawables are set only when a resource id is given. With null,
            // the builder is left untouched for that state.
            placeholderRes?.let(block = { this.placeholder(drawableResId = it) })
            errorPlaceholderRes?.let(block = { this.error(drawableResId = it) })
        }
        .build()

    // Each callback wrapper is remembered with its callback as the key, so AsyncImage gets the
    // same lambda instance across recompositions until the caller passes a different callback. A
    // null callback makes its wrapper do nothing.
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        onLoading = remember(onImageLoadingState) { { onImageLoadingState?.invoke(it) } },
        onSuccess = remember(onImageSuccessState) { { onImageSuccessState?.invoke(it) } },
        onError = remember(onImageErrorState) { { onImageErrorState?.invoke(it) } },
        contentScale = contentScale
    )


}


/**
 * Marked composable only because it reads LocalDensity.current to turn Dp values into the pixel
 * radii that RoundedCornersTransformation takes.
 */
@Composable
private fun createRoundedCornersTransformation(
    roundAll: Dp? = null,
    roundTop: Dp? = null,
    roundBottom: Dp? = null,
    roundLeft: Dp? = null,
    roundRight: Dp? = null,
    roundTopLeft: Dp? = null,
    roundTopRight: Dp? = null,
    roundBottomLeft: Dp? = null,
    roundBottomRight: Dp? = null
): RoundedCornersTransformation {
    // The first non-null argument in declaration order wins, and every later one is ignored, so
    // arguments cannot be combined. For example, roundAll = 8.dp with roundTop = 4.dp rounds all
    // four corners by 8.dp, and roundTopLeft with roundBottomRight rounds only the top-left
    // corner.
    return when {
        roundAll != null -> {
            // At a density of 2.0, 8.dp becomes 16f pixels, applied to every corner.
            RoundedCornersTransformation(with(LocalDensity.current) { roundAll.toPx() })
        }

        // Side variants round the two corners on that side with the same radius and leave the
        // other two square.
        roundTop != null -> {
            RoundedCornersTransformation(
                topLeft = with(LocalDensity.current) { roundTop.toPx() },
                topRight = with(LocalDensity.current) { roundTop.toPx() },
                bottomLeft = 0f,
                bottomRight = 0f
            )
        }

        roundBottom != null -> {
            RoundedCornersTransformation(
                topLeft = 0f,
                topRight = 0f,
                bottomLeft = with(LocalDensity.current) { roundBottom.toPx() },
                bottomRight = with(LocalDensity.current) { roundBottom.toPx() }
            )
        }

        roundLeft != null -> {
            RoundedCornersTransformation(
                topLeft = with(LocalDensity.current) { roundLeft.toPx() },
                topRight = 0f,
                bottomLeft = with(LocalDensity.current) { roundLeft.toPx() },
                bottomRight = 0f
            )
        }

        roundRight != null -> {
            RoundedCornersTransformation(
                topLeft = 0f,
                topRight = with(LocalDensity.current) { roundRight.toPx() },
                bottomLeft = 0f,
                bottomRight = with(LocalDensity.current) { roundRight.toPx() }
            )
        }

        // Single-corner variants round just that corner and leave the other three at 0f.
        roundTopLeft != null -> {
            RoundedCornersTransformation(
                topLeft = with(LocalDensity.current) { roundTopLeft.toPx() },
                topRight = 0f,
                bottomLeft = 0f,
                bottomRight = 0f
            )
        }

        roundTopRight != null -> {
            RoundedCornersTransformation(
                topLeft = 0f,
                topRight = with(LocalDensity.current) { roundTopRight.toPx() },
                bottomLeft = 0f,
                bottomRight = 0f
            )
        }

        roundBottomLeft != null -> {
            RoundedCornersTransformation(
                topLeft = 0f,
                topRight = 0f,
                bottomLeft = with(LocalDensity.current) { roundBottomLeft.toPx() },
                bottomRight = 0f
            )
        }

        roundBottomRight != null -> {
            RoundedCornersTransformation(
                topLeft = 0f,
                topRight = 0f,
                bottomLeft = 0f,
                bottomRight = with(LocalDensity.current) { roundBottomRight.toPx() }
            )
        }

        else -> RoundedCornersTransformation(0f)
    }
}
