/*
 * Shows an image through Coil's AsyncImage inside a Box and keeps its load progress in a
 * remembered state, so overlay content drawn on top can follow loading, success and failure. The
 * two AppImageWithOverlay overloads own that state: Coil's onLoading, onSuccess and onError
 * callbacks write it, and the overlay gets a getter rather than the value, so the state is read
 * only where the overlay calls it. AnimatedLoadImage and AnimatedImageWithOverlay build on them,
 * picking an overlay per state, and the second also fades and scales between overlays and draws a
 * default spinner while loading.
 */
package com.dranelia.method.common.compose.image

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter

@Composable
fun AppImageWithOverlay(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    data: Any,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String,
    overlayComposable: @Composable (modifier: Modifier, getLoadState: () -> ImageLoadingEnumState) -> Unit,
) {
    // Starts at IDLE until Coil reports progress; remember keeps the value across recompositions,
    // and since it has no key, a new data value keeps the old state until Coil's next callback
    // overwrites it.
    val loadedState = remember { mutableStateOf(ImageLoadingEnumState.IDLE) }
    Box(modifier = modifier) {
        // The image and the overlay share this Box, and the overlay is emitted second, so it is
        // drawn above the image.
        AsyncImage(
            modifier = imageModifier
                .align(Alignment.Center),
            model = data,
            contentScale = contentScale,
            contentDescription = contentDescription,
            onLoading = {
                loadedState.value = ImageLoadingEnumState.LOADING
            },
            onSuccess = {
                loadedState.value = ImageLoadingEnumState.SUCCESS
            },
            onError = {
                loadedState.value = ImageLoadingEnumState.FAILURE
            }
        )
        // The overlay is centered on top of the image
        overlayComposable(Modifier
            .align(Alignment.Center), { loadedState.value})
    }
}

/**
 * Differs from the overload above in three ways: it is inline, the overlay runs with a BoxScope
 * receiver, and a caller's onSuccess sees Coil's success state. onSuccess is noinline because it
 * is called from inside a lambda handed to AsyncImage.
 */
@Composable
inline fun AppImageWithOverlay(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    model: Any,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String,
    noinline onSuccess: (AsyncImagePainter.State.Success) -> Unit = {},
    overlayComposable: @Composable BoxScope.(modifier: Modifier, getLoadState: () -> ImageLoadingEnumState) -> Unit,
) {
    val loadedState = remember { mutableStateOf(ImageLoadingEnumState.IDLE) }
    Box(modifier = modifier) {
        // On success the caller's callback runs before the state flips to SUCCESS, so it sees the
        // painter state first.
        AsyncImage(
            modifier = imageModifier
                .align(Alignment.Center),
            model = model,
            contentScale = contentScale,
            contentDescription = contentDescription,
            onLoading = {
                loadedState.value = ImageLoadingEnumState.LOADING
            },
            onSuccess = { successState ->
                onSuccess.invoke(successState)
                loadedState.value = ImageLoadingEnumState.SUCCESS
            },
            onError = {
                loadedState.value = ImageLoadingEnumState.FAILURE
            }
        )
        // The overlay is centered on top of the image
        overlayComposable(
            Modifier
                .align(Alignment.Center),
            { loadedState.value }
        )
    }
}


/**
 * Chooses one overlay per load state: loadingComposable while loading, and on success or failure
 * the matching overlay, falling back to defaultLoadCompleteOverlay when that overlay is null.
 */
@Composable
fun AnimatedLoadImage(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    model: Any,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String = "Image",
    loadingComposable: @Composable (modifier: Modifier) -> Unit,
    successOverlay: (@Composable (modifier: Modifier) -> Unit)? = null,
    failureOverlay: (@Composable (modifier: Modifier) -> Unit)? = null,
    defaultLoadCompleteOverlay: (@Composable (modifier: Modifier, loadState: ImageLoadingEnumState) -> Unit)? = null
) {

    AppImageWithOverlay(
        modifier = modifier,
        imageModifier = imageModifier,
        data = model,
        contentScale = contentScale,
        contentDescription = contentDescription,
        overlayComposable = { composableModifier, loadedStateProvider ->
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Reading the provider here, inside the overlay's Box, is what ties this content
                // to state changes.
                val state = loadedStateProvider()
                when (state) {
                    ImageLoadingEnumState.LOADING -> {
                        loadingComposable(composableModifier)
                    }
                    ImageLoadingEnumState.SUCCESS -> {
                        // invoke returns Unit, which is never null, so the fallback runs only when
                        // successOverlay itself is null; e.g. successOverlay null and a default
                        // given calls the default with SUCCESS.
                        successOverlay?.invoke(composableModifier)
                            ?: defaultLoadCompleteOverlay?.invoke(composableModifier, state)
                    }
                    ImageLoadingEnumState.FAILURE -> {
                        failureOverlay?.invoke(composableModifier)
                            ?: defaultLoadCompleteOverlay?.invoke(composableModifier, state)
                    }
                    else -> Unit
                }
            }
        }
    )
}

/**
 * Shows a CircularProgressIndicator while loading and the given overlays on success or failure,
 * animating each swap. The same animationSpec, 400 ms by default, drives fade and scale both in
 * and out.
 */
@Suppress("AnimatedContentLabel")
@Composable
fun AnimatedImageWithOverlay(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    model: Any,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String = "Image",
    loadingSizeDp: Int = 24,
    loadingTrackColor: Color,
    loadingTrackWidthDp: Int = 2,
    animationSpec: FiniteAnimationSpec<Float> = tween(400),
    onSuccess: (AsyncImagePainter.State.Success) -> Unit = {},
    successOverlay: @Composable (modifier: Modifier) -> Unit = {},
    failureOverlay: @Composable (modifier: Modifier) -> Unit = {},
) {
    // When the provider's value changes, e.g. LOADING to SUCCESS, AnimatedContent keeps the
    // spinner briefly and fades and scales it out while the success overlay fades and scales in.
    AppImageWithOverlay(
        modifier = modifier,
        imageModifier = imageModifier,
        model = model,
        contentScale = contentScale,
        contentDescription = contentDescription,
        onSuccess = { successState ->
            onSuccess.invoke(successState)
        }
    ) { composableModifier, loadedStateProvider ->
        AnimatedContent(
            targetState = loadedStateProvider(),
            transitionSpec = {
                fadeIn(animationSpec).plus(scaleIn(animationSpec)) togetherWith
                        fadeOut(animationSpec).plus(scaleOut(animationSpec))
            },
            label = "transform_overlay_composable"
        ) { loadedState ->
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // IDLE and any other state show nothing.
                when (loadedState) {
                    // composableModifier carries a center alignment, which the inner Box reads, so
                    // an overlay that applies it sits centered rather than at TopStart.
                    ImageLoadingEnumState.SUCCESS -> successOverlay.invoke(composableModifier)
                    // The spinner ignores composableModifier and centers itself; with the defaults
                    // it is 24 dp wide with a 2 dp stroke.
                    ImageLoadingEnumState.LOADING -> CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(loadingSizeDp.dp),
                        color = loadingTrackColor,
                        strokeWidth = loadingTrackWidthDp.dp,
                    )

                    ImageLoadingEnumState.FAILURE -> failureOverlay.invoke(composableModifier)
                    else -> Unit
                }
            }
        }
    }
}
