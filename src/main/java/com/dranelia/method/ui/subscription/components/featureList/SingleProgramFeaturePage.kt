/*
 * Builds the paywall page for buying a single program: a heading that names the program and, when
 * enabled, two overlapping previews of captured screens. Screenshots works out one preview size
 * and offset from the window size, and both previews use them. Each ScreenshotPresenter collects
 * its own StateFlow<ScreenshotState> and shows the bitmap, a shimmer, a retry panel or nothing,
 * with a tinted device frame laid over it. Each preview can also be dragged sideways and slides
 * back to its place when the drag ends or is cancelled.
 */
package com.dranelia.method.ui.subscription.components.featureList

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.ui.subscription.model.LocalPayWallConfiguration
import com.dranelia.method.ui.subscription.model.PayWallHeadingData
import com.dranelia.method.ui.subscription.model.ScreenshotState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Only the heading is always shown; the previews depend on shownScreenshots. The two retry
 * callbacks go to the presenter whose state flow failed, so each preview can be captured again on
 * its own.
 */
@Composable
fun SingleProgramFeaturePage(
    programName: String,
    shownScreenshots: Boolean,
    programDetailsScreenShotStateProvider: () -> StateFlow<ScreenshotState>,
    viewProgramScreenShotStateProvider: () -> StateFlow<ScreenshotState>,
    onRetryCaptureDetailsScreen: () -> Unit,
    onRetryCaptureDescriptionScreen: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        PayWallHeading(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            headingData = PayWallHeadingData(
                heading = stringResource(R.string.heading_purchase_program),
                subHeading = stringResource(R.string.sub_head_single_program, programName)
            )
        )
        // The providers are passed in the order Screenshots declares them (view-program first), so
        // each flow stays paired with its matching retry callback.
        if (shownScreenshots) Screenshots(viewProgramScreenShotStateProvider, programDetailsScreenShotStateProvider, onRetryCaptureDetailsScreen, onRetryCaptureDescriptionScreen)
    }
}

/**
 * Places two previews of equal size in a Box, offset so the pair overlaps by 40 dp and sits
 * centred on the window width.
 */
@Composable
private fun Screenshots(
    viewProgramScreenShotStateProvider: () -> StateFlow<ScreenshotState>,
    programDetailsScreenShotStateProvider: () -> StateFlow<ScreenshotState>,
    onRetryCaptureDetailsScreen: () -> Unit,
    onRetryCaptureDescriptionScreen: () -> Unit,
) {
    val windowInfo = LocalWindowInfo.current
    val localDensity = LocalDensity.current
    // The remember has no keys, so the geometry is computed once from the window size at first
    // composition and is not redone while this composable stays in the composition.
    val initialScreenshotRatio = remember {
        with(localDensity) {
            val widthInDp = windowInfo.containerSize.width / localDensity.density
            val heightInDp = windowInfo.containerSize.height / localDensity.density
            // Preview width keeps the window's aspect ratio at a fixed height of 230 dp. For a
            // 1080×2400 px window at density 2.75 (about 392.7×872.7 dp), the width is 392.7 × 230
            // / 872.7 ≈ 103.5 dp.
            val initialRatio = widthInDp * 230f / heightInDp

            // The pair spans 2w − 40 dp, so its centred left edge is W/2 − w + 20. With the
            // numbers above this is 196.4 − 103.5 + 20 ≈ 112.9 dp. It is turned into px here,
            // clamped at zero and divided by density again below, so the Rect holds dp values.
            val centerXOffset = ((widthInDp.dp / 2f) - (initialRatio.dp) + (40.dp / 2f)).toPx().coerceAtLeast(0f)
            // The Rect stores the preview's dp geometry as plain floats: left = centred offset,
            // top = 32 dp, and size = computed width × 230.
            mutableStateOf(
                Rect(
                    offset = Offset(
                        x = centerXOffset / localDensity.density,
                        32f,
                    ),
                    size = Size(width = initialRatio, 230f),
            ))
        }
    }

    Box (
        modifier = Modifier.fillMaxWidth()
            .padding(
                horizontal = 16.dp,
            )
    ) {
        // The details preview sits at the Rect's top-left. It is drawn first, so the second
        // preview lies on top of it where they overlap.
        ScreenshotPresenter(
            modifier = Modifier
                .align(alignment = Alignment.TopStart)
                .padding(
                    start = initialScreenshotRatio.value.left.dp,
                    top = initialScreenshotRatio.value.top.dp,
                ),
            size = initialScreenshotRatio.value.size,
            captureStateProvider = programDetailsScreenShotStateProvider,
            description = stringResource(R.string.program_details_screen),
            onRetryCapture = onRetryCaptureDetailsScreen
        )

        // Starts 40 dp before the first preview's right edge (right − left is its width), so with
        // the example 112.9 + 103.5 − 40 ≈ 176.4 dp. It is also dropped 24 dp lower, giving a
        // staggered overlap.
        ScreenshotPresenter(
            modifier = Modifier
                .align(alignment = Alignment.TopStart)
                .padding(
                    start = (initialScreenshotRatio.value.left.dp + (initialScreenshotRatio.value.right - initialScreenshotRatio.value.left).dp - 40.dp).coerceAtLeast(0.dp),
                    top = initialScreenshotRatio.value.top.dp + 24.dp,
                ),
            size = initialScreenshotRatio.value.size,
            captureStateProvider = viewProgramScreenShotStateProvider,
            description = stringResource(R.string.view_program_screen),
            onRetryCapture = onRetryCaptureDescriptionScreen
        )
    }
}

/**
 * Renders one framed preview whose content follows the collected capture state and whose position
 * follows a horizontal drag.
 */
@Composable
private fun ScreenshotPresenter(
    modifier: Modifier = Modifier,
    size: Size,
    captureStateProvider: () -> StateFlow<ScreenshotState>,
    description: String? = null,
    onRetryCapture: () -> Unit = { /* no-op */ }
) {
    // The flow is collected only while the lifecycle is at least STARTED. Each new state
    // recomposes the when block below.
    val screenshotState = captureStateProvider().collectAsStateWithLifecycle()
    val screenshotWindow = screenshotState.value
    val configuration = LocalPayWallConfiguration.current

    // The frame tint is picked once from the theme, white in dark mode and black otherwise, and is
    // not updated if the theme flag changes later.
    val screenshotFrameColorFilter = remember { if (configuration.isDarkTheme) ColorFilter.tint(Color.White) else ColorFilter.tint(Color.Black) }

    // Linear interpolation. With stop 0 and fraction 1 − v, it returns start × v.
    fun lerpFloat(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction

    val widgetModifier = modifier
        .then(
            Modifier.composed {

                val coroutineScope = rememberCoroutineScope()
                // Held in a mutable state because each return animation replaces it with a fresh
                // Animatable starting at 1.
                var animatable by remember { mutableStateOf(Animatable(1f)) }
                var relativePosition by remember { mutableFloatStateOf(0f) }
                // The effect restarts whenever the animation value changes. While the value is
                // still moving toward its target, the offset is multiplied by the current value.
                // For example, 100 px becomes 80 at value 0.8, then 40 at 0.5. Once the value
                // equals the target, the offset is set to 0.
                LaunchedEffect(animatable.value) {
                    relativePosition = when (animatable.value == animatable.targetValue) {
                        false -> lerpFloat(relativePosition, 0f, 1f - animatable.value)
                        true -> 0f
                    }
                }
                // The Unit key means the gesture detector is never restarted. It reads and writes
                // the offset through the state delegate, so it always sees the current value.
                pointerInput(key1 = Unit) {
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            if (relativePosition != 0f) {
                                // Only starts a return when the preview has moved. The tween runs
                                // the value from 1 to 0 over 300 ms, and the effect above shrinks
                                // the offset with each frame.
                                coroutineScope.launch {
                                    animatable = Animatable(1f)
                                    animatable.animateTo(
                                        targetValue = 0f,
                                        animationSpec = tween(
                                            durationMillis = 300
                                        )
                                    )
                                }
                            }
                        },
                        onDragCancel = {
                            if (relativePosition != 0f) {
                                coroutineScope.launch {
                                    animatable = Animatable(1f)
                                    animatable.animateTo(
                                        targetValue = 0f,
                                        animationSpec = tween(
                                            durationMillis = 300
                                        )
                                    )
                                }
                            }
                        }) { change: PointerInputChange, dragAmount: Float ->
                        change.consume()
                        // Drag amounts are in pixels and add up, so the offset follows the finger
                        // for the whole gesture.
                        relativePosition += (dragAmount)
                    }
                }
                    .graphicsLayer {
                        // The shift is applied at draw time, so the drag moves the preview without
                        // changing layout or the sibling's position.
                        translationX += relativePosition
                    }
            }
        )
        .size(
            width = size.width.dp,
            height = size.height.dp
        )

    // The 16 dp clip and 2 dp border frame the content. The 2 dp inner padding keeps the image
    // from being drawn under the border.
    Box(
        modifier = widgetModifier
            .clip(RoundedCornerShape(16.dp))
            .border(
                width = 2.dp,
                color = colorResource(R.color.screenshot_frame),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(
                horizontal = 2.dp,
                vertical = 2.dp
            )
    ) {
        // Picks the content layer for the current state. The frame image below is drawn over every
        // case.
        when (screenshotWindow) {
            is ScreenshotState.Success -> {
                AsyncImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    model = screenshotWindow.bitmap,
                    contentDescription = description,
                    contentScale = ContentScale.Crop
                )
            }
            // Both pre-capture states show the same shimmer placeholder filling the frame.
            ScreenshotState.Waiting,
            ScreenshotState.ReadyToCapture -> {
                AppShimmer(content = { Box(modifier = Modifier.fillMaxSize()) })
            }
            // The reload button calls this preview's own retry callback and leaves the other
            // preview's state alone.
            ScreenshotState.Failure -> {
                LoadFailureAndReload(
                    errorMessage = stringResource(R.string.error_no_captured_screenshot),
                    iconResId = R.drawable.error_dark,
                    messageStyle = TextStyle(
                        color = colorResource(R.color.light_002019_dark_ffffff),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        textAlign = TextAlign.Center,
                        lineHeight = 12.sp,
                    ),
                    retryBtnLabel = stringResource(R.string.retry),
                    retryBtnBgColor = colorResource(R.color.orange),
                    onReload = onRetryCapture
                )
            }
            // StandBy leaves the frame empty, so only the frame image shows.
            ScreenshotState.StandBy -> { /* no-op */ }
        }

        // Drawn last, so it lies on top of the content. FillBounds stretches the frame drawable to
        // the preview's exact size, and the theme tint decides its colour.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(R.drawable.frame_screenshot_single_program).crossfade(true).build(),
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxSize(),
            colorFilter = screenshotFrameColorFilter,
            contentDescription = "frame",
            contentScale = ContentScale.FillBounds
        )
    }
}
