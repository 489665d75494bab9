/*
 * Shows a coach-mark overlay: a full-screen popup dims the screen, clears a pulsing rounded hole
 * over a target rectangle, and places a white text bubble with a triangular spike pointing at that
 * hole. Data flows from the collected UI state into a placement effect that waits for the text's
 * measured size and then picks a side (below, above, right, left). It writes the result into
 * drawSpikeData, which both the bubble's spike drawing and the tap handler read. Measurement and
 * placement form a loop: onGloballyPositioned writes textSize, whose change relaunches the
 * placement effect.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import android.graphics.RectF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateRectAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutOverlayUIData
import com.mivivex.DrawSpikeUiData
import com.mivivex.IntroTextPosition
import com.mivivex.OverlayTextDimensionDataV2
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * ARGB colour for the dim layer; its alpha byte is replaced at draw time by copy(alpha =
 * animDimAlpha.value), so the visible dimness comes only from the animation.
 */
private const val dimOverlayColorHex = 0xAA000000

@Composable
fun LogWorkoutOverlay(
    uiStateProvider: () -> StateFlow<LogWorkoutOverlayUIData?>,
    onDismiss: () -> Unit,
) {
    // A null emission makes the composable return before emitting anything, so the popup leaves
    // composition and every remembered animation and effect below is discarded.
    val uiState = uiStateProvider().collectAsStateWithLifecycle().value ?: return
    val view = LocalView.current
    val density = LocalDensity.current
    // Cache the root view's location on screen.
    val viewLocation = remember {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            view.width.toFloat() + location[0].toFloat(),
            view.height.toFloat() + location[1].toFloat()
        )
    }

    val scope = rememberCoroutineScope()
    // Gap and corner sizes are converted to pixels once. The bubble's maximum width is half the
    // root width in dp, with 180dp as the floor. At density 2.75, a 1080px root gives 196.4dp,
    // while an 800px root gives 145.5dp and so falls back to 180dp.
    val overlayTextDimensionData = remember {
        OverlayTextDimensionDataV2(
            spaceIntroTextToOverlaidView = density.run { 20.dp.toPx() },
            cornerRadius = density.run { 4.dp.toPx() },
            maxWidthInDp = max(density.run { viewLocation.width().toDp() }.value / 2, 180f),
        )
    }

    // State variables
    val animDimAlpha = remember { Animatable(0f) }
    val animTextAlpha = remember { Animatable(0f) }
    // Held as a State object, not only through the delegate, so TapDismissHandler can read later
    // placements. The spike is not drawn until placement fills in a nonzero spikeSize and
    // overlaidViewRect.
    val drawSpikeDataState = remember { mutableStateOf<DrawSpikeUiData?>(DrawSpikeUiData()) }
    var drawSpikeData by drawSpikeDataState
    // Animates only the cut-out hole toward the new rect over 500 ms. Text placement uses
    // uiState.rect directly, so the bubble targets the final position while the hole is still
    // moving.
    val overlayRect by animateRectAsState(
        targetValue = uiState.rect,
        animationSpec = tween(durationMillis = 500),
        label = "trans_dim_color",
    )
    // Internal animation
    val animScale = remember { Animatable(1.03f) }
    // Minimum distance in pixels between the bubble and the root view's edges, used by both the
    // fit tests and the clamping.
    val marginForTextPositioning = remember { density.run { 16.dp.toPx() } }
    // Current drawn position of the bubble, relative to the popup's top-left. It starts at
    // Offset.Zero, and slideIntroText drives it.
    val animTextOffset = remember { Animatable(Offset.Zero, Offset.VectorConverter) }
    // Size.Zero until the Text is first measured; this State is also handed to TapDismissHandler.
    val textSizeState = remember { mutableStateOf(Size.Zero) }
    var textSize by textSizeState
    // Starts once and runs for as long as this composable stays composed. It swings the hole's
    // scale between 1.03 and 0.97, 500 ms each way, because of RepeatMode.Reverse.
    LaunchedEffect(Unit) {
        animScale.animateTo(
            targetValue = 0.97f, // 3% smaller
            animationSpec = infiniteRepeatable(
                // tween for smoother, more elegant transition, it gradually accelerates and decelerates.
                animation = tween(durationMillis = 500, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
    }

    // Handle overlay rect and text size change animations
    LaunchedEffect(uiState.rect, textSize) {
        // The text has not been measured yet, so the dim layer and the text are reset to
        // transparent. onGloballyPositioned then sets textSize, and because textSize is a key this
        // effect relaunches and takes the placement path below.
        if (textSize.isEmpty()) {
            // Reset the overlay dimming layer.
            scope.launch { resetDimAlpha(this@LaunchedEffect, animDimAlpha) }
            // Reset the text.
            scope.launch { resetTextAlpha(this@LaunchedEffect, animTextAlpha) }
            return@LaunchedEffect
        }
        // Measured bubble size, including its 10dp padding. It feeds both the fit tests and the
        // spike anchor calculations.
        val textWidth = textSize.width
        val textHeight = textSize.height

        // dp.value * density converts to pixels: at density 2.75 each spike side is 27.5px.
        val spikeData = DrawSpikeUiData(
            overlaidViewRect = uiState.rect,
            spikeSize = Size(10.dp.value * density.density, 10.dp.value * density.density)
        )

        // Spatial Reasoning Logic for Text Position
        val spaceOnTop = overlayTextDimensionData.spaceIntroTextToOverlaidView + textHeight + marginForTextPositioning <= uiState.rect.top - viewLocation.top
        // Each fit test compares gap + text size + margin with the free span between the target's
        // edge and the root's edge. For example, at density 2.75 the gap is 55px and the margin
        // 44px, so a 120px-high bubble needs 219px. A target whose top is 300px below the root's
        // top therefore passes spaceOnTop.
        val spaceOnBelow = viewLocation.bottom - uiState.rect.bottom - (overlayTextDimensionData.spaceIntroTextToOverlaidView + textHeight + marginForTextPositioning) >= 0
        val spaceAtLeft = overlayTextDimensionData.spaceIntroTextToOverlaidView + textWidth + marginForTextPositioning <= uiState.rect.left - viewLocation.left
        val spaceAtRight = viewLocation.right - uiState.rect.right - (overlayTextDimensionData.spaceIntroTextToOverlaidView + textWidth + marginForTextPositioning) >= 0
        // The order of the branches sets the priority: below, then above, then right, then left.
        // If no side fits, no branch runs and drawSpikeData keeps its previous value, which the
        // animations below then reuse.
        when {
            // Intro text below the overlaid view.
            spaceOnBelow -> {
                val overlaidViewHorizontalCenter = (uiState.rect.left + uiState.rect.right) / 2f
                // Clamp bounds in screen x. Taking max with horizontalStart keeps the range
                // non-empty when the bubble is wider than the room, since coerceIn throws if min >
                // max. For example, with a root from 0 to 1080, a 44px margin and a 400px-wide
                // bubble, the range is 44..636, so a target centred at 1000 gives x = 800, clamped
                // to 636.
                val horizontalStart = max(viewLocation.left + marginForTextPositioning, 0f)
                val horizontalEnd = max(viewLocation.right - marginForTextPositioning - textWidth, horizontalStart)
                val newOffset = Offset(
                    /**
                     *  overlaidViewHorizontalCenter - textWidth/2 is calculated such that the overlaid view is right on the center horizontally.
                     *  Then using horizontalStart and horizontalEnd we restrict it so none of the x of the textborder is out of the viewLocation.
                     */
                    overlaidViewHorizontalCenter.minus(textWidth / 2).coerceIn(horizontalStart, horizontalEnd),
                    uiState.rect.bottom + overlayTextDimensionData.spaceIntroTextToOverlaidView - viewLocation.top,
                )
                // Writing this state invalidates the drawWithCache block below, so the spike is
                // rebuilt for the new side and anchor.
                drawSpikeData = spikeData.copy(
                    textOffset = newOffset,
                    textPosition = IntroTextPosition.BOTTOM,
                    spikeDrawStartX = spikeData.getSpikeDrawStartX(textSize, newOffset, IntroTextPosition.BOTTOM),
                )
            }
            // Intro text at the top of the overlaid view.
            spaceOnTop -> {
                val overlaidViewHorizontalCenter = (uiState.rect.left + uiState.rect.right) / 2f
                val horizontalStart = max(viewLocation.left + marginForTextPositioning, 0f)
                val horizontalEnd = max(viewLocation.right - marginForTextPositioning - textWidth, horizontalStart)
                // The y value puts the bubble's bottom edge one gap above the target's top,
                // expressed relative to the root's top.
                val newOffset = Offset(
                    overlaidViewHorizontalCenter.minus(textWidth / 2).coerceIn(horizontalStart, horizontalEnd),
                    uiState.rect.top - overlayTextDimensionData.spaceIntroTextToOverlaidView - viewLocation.top - textHeight,
                )
                drawSpikeData = spikeData.copy(
                    textOffset = newOffset,
                    textPosition = IntroTextPosition.TOP,
                    spikeDrawStartX = spikeData.getSpikeDrawStartX(textSize, newOffset, IntroTextPosition.TOP),
                )
            }
            // Intro text at the right of the overlaid view.
            spaceAtRight -> {
                val overlaidViewVerticalCenter = (uiState.rect.top + uiState.rect.bottom) / 2f
                // The vertical clamp is relative to the root's top: from the margin down to root
                // height minus margin minus text height. With a 2000px root, a 44px margin and a
                // 120px bubble, that is 44..1836.
                val verticalStart = max(marginForTextPositioning, 0f)
                val verticalEnd = max(viewLocation.height() - marginForTextPositioning - textHeight, verticalStart)
                val newOffset = Offset(
                    uiState.rect.right + overlayTextDimensionData.spaceIntroTextToOverlaidView - viewLocation.left,
                    overlaidViewVerticalCenter.minus(viewLocation.top).minus(textHeight / 2).coerceIn(verticalStart, verticalEnd)
                )

                // The target's vertical centre, relative to the root's top, is passed so the
                // spike's y anchor can be derived from where the target sits.
                val spikeDrawStartY = spikeData.getSpikeDrawStartY(
                    textSize,
                    newOffset,
                    IntroTextPosition.RIGHT,
                    overlaidViewVerticalCenter.minus(viewLocation.top)
                )
                drawSpikeData = spikeData.copy(
                    textOffset = newOffset,
                    textPosition = IntroTextPosition.RIGHT,
                    spikeDrawStartY = spikeDrawStartY,
                )
            }
            // Intro text at the left of the overlaid view.
            spaceAtLeft -> {
                val overlaidViewVerticalCenter = (uiState.rect.top + uiState.rect.bottom) / 2f
                // Unlike the right branch, the lower clamp bound here is 0, not the margin, so the
                // bubble may touch the root's top edge.
                val verticalEnd = max(viewLocation.height() - marginForTextPositioning - textHeight, 0f)
                // The x value puts the bubble's right edge one gap to the left of the target's
                // left edge, relative to the root's left.
                val newOffset = Offset(
                    uiState.rect.left - overlayTextDimensionData.spaceIntroTextToOverlaidView - viewLocation.left - textWidth,
                    // The y of the text should be within the viewLocation.
                    (overlaidViewVerticalCenter - viewLocation.top - textHeight / 2).coerceIn(0f, verticalEnd)
                )
                val spikeDrawStartY = spikeData.getSpikeDrawStartY(
                    textSize,
                    newOffset,
                    IntroTextPosition.LEFT,
                    overlaidViewVerticalCenter - viewLocation.top
                )
                drawSpikeData = spikeData.copy(
                    textOffset = newOffset,
                    textPosition = IntroTextPosition.LEFT,
                    spikeDrawStartY = spikeDrawStartY,
                )
            }
        }

        // Start to animate the overlay dimming layer.
        scope.launch { animateDimAlpha(animDimAlpha) }

        // Start to animate the text.
        drawSpikeData?.let {
            // The target offset is read from the placement just stored, so the slide and the spike
            // use the same position.
            val calculatedOffset = it.textOffset
            scope.launch {
                slideIntroText(
                    drawData = it,
                    targetOffset = calculatedOffset,
                    defaultMargin = marginForTextPositioning,
                    animTextOffset = animTextOffset,
                    overlayRectAnimDuration = 400,
                    introTextSlideAnimDuration = 500
                )
            }
            // Runs concurrently with the slide; both are launched in the outer scope.
            scope.launch { fadeInIntroText(animTextAlpha, 500, 300) }
        }
    }


    // Non-focusable, so the popup does not take key focus from the screen beneath. Its content is
    // laid out from the top-start corner, which the offsets above are measured against.
    Popup(
        alignment = Alignment.TopStart,
        properties = PopupProperties(
            focusable = false,
            clippingEnabled = true
        ),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The handler gets the State holders, not their values, so with the Unit key it is not
            // restarted yet still sees later sizes and placements.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit, TapDismissHandler(onDismiss, textSizeState, drawSpikeDataState)),
            ) {
                // The whole canvas is dimmed, and the rounded rect after it uses BlendMode.Clear
                // to punch a hole over the target. The hole is scaled about its centre: a
                // 200px-wide target at scale 0.97 is 194px wide and shifted right by 100 × 0.03 =
                // 3px. Reading the animation values inside the draw lambda triggers only redraws,
                // not recomposition.
                drawRect(
                    color = Color(dimOverlayColorHex).copy(alpha = animDimAlpha.value),
                    size = size,
                    topLeft = Offset.Zero,
                    style = Fill,
                )
                // Cut out the overlaid view, scaled around its center.
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(
                        overlayRect.left + ((overlayRect.right - overlayRect.left) / 2f) * (1f - animScale.value),
                        overlayRect.top - viewLocation.top + ((overlayRect.bottom - overlayRect.top) / 2f) * (1f - animScale.value)
                    ),
                    size = Size(
                        (overlayRect.right - overlayRect.left) * animScale.value,
                        (overlayRect.bottom - overlayRect.top) * animScale.value
                    ),
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    style = Fill,
                    blendMode = BlendMode.Clear,
                )
            }
            // A resource ID of 0 means no resource, so the plain text string from the UI state is
            // used instead.
            val introText = if (uiState.textResId != 0) {
                stringResource(uiState.textResId)
            } else {
                uiState.text
            }
            val lightTextStyle = TextStyle(
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.24).sp,
            )
            // Modifier order matters here. offset and graphicsLayer move and fade the whole
            // bubble. The modifiers before padding see the padded size, so the background, the
            // spike and the measured textSize all include the 10dp padding.
            Text(
                modifier = Modifier
                    .widthIn(
                        min = 0.dp,
                        max = overlayTextDimensionData.maxWidthInDp.dp,
                    )
                    // Moves the text along with its animated offset.
                    .offset {
                        // The offset is read in the lambda form, so each animation frame only
                        // re-places the bubble rather than recomposing it.
                        IntOffset(
                            x = animTextOffset.value.x.roundToInt(),
                            y = animTextOffset.value.y.roundToInt()
                        )
                    }
                    .graphicsLayer {
                        // Fade alpha is applied in a graphics layer, so the background and the
                        // spike fade together with the text.
                        alpha = animTextAlpha.value
                    }
                    .onGloballyPositioned { coordinates ->
                        if (textSize != coordinates.size.toSize()) {
                            // The measured size is stored whenever it changes, so placement
                            // reruns when the text changes. The size
                            // includes the 10.dp padding, because padding comes after this
                            // modifier.
                            textSize = coordinates.size.toSize()
                        }
                    }
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(4.dp),
                    )
                    .drawWithCache {
                        // Reading drawSpikeData here ties the cached path to that state, so the
                        // cache is rebuilt whenever placement changes or the bubble resizes.
                        val drawData = drawSpikeData
                        // Until placement has produced a spike size and a target rect, nothing is
                        // drawn behind the bubble.
                        if (drawData == null || drawData.spikeSize == Size.Zero || drawData.overlaidViewRect == Rect.Zero) {
                            onDrawBehind { }
                        } else {
                            val path = Path()
                            when (drawData.textPosition) {
                                IntroTextPosition.BOTTOM -> {
                                    // Bubble below the target: the triangle's base lies on the
                                    // bubble's top edge and its apex points up. With a 27.5px
                                    // spike, the base runs from startX to startX + 27.5 and the
                                    // apex is at (startX + 13.75, -27.5).
                                    val startOfLine = drawData.spikeDrawStartX
                                    path.moveTo(x = startOfLine, y = 0f)
                                    path.lineTo(x = startOfLine + drawData.spikeSize.width / 2, y = -drawData.spikeSize.height)
                                    path.lineTo(x = startOfLine + drawData.spikeSize.width, y = 0f)
                                    path.lineTo(x = startOfLine, y = 0f)
                                }
                                // Bubble above the target: the same triangle is mirrored onto the
                                // bottom edge, with its apex below the bubble.
                                IntroTextPosition.TOP -> {
                                    val startOfLine = drawData.spikeDrawStartX
                                    path.moveTo(x = startOfLine, y = size.height)
                                    path.lineTo(x = startOfLine + drawData.spikeSize.width / 2, y = size.height + drawData.spikeSize.height)
                                    path.lineTo(x = startOfLine + drawData.spikeSize.width, y = size.height)
                                    path.lineTo(x = startOfLine, y = size.height)
                                }
                                // Bubble right of the target: the apex points left of x = 0, and
                                // the base runs upward from spikeDrawStartY to spikeDrawStartY
                                // minus the spike width.
                                IntroTextPosition.RIGHT -> {
                                    val originalStartY = drawData.spikeDrawStartY
                                    path.moveTo(x = 0f, y = originalStartY)
                                    path.lineTo(x = 0f - drawData.spikeSize.height, y = originalStartY - drawData.spikeSize.width / 2)
                                    path.lineTo(x = 0f, y = originalStartY - drawData.spikeSize.width)
                                    path.lineTo(x = 0f, y = originalStartY)
                                }
                                // Bubble left of the target: the apex points past the right edge,
                                // and the base runs downward from spikeDrawStartY to
                                // spikeDrawStartY plus the spike width.
                                IntroTextPosition.LEFT -> {
                                    val widthOfCanvas = size.width
                                    val originalStartY = drawData.spikeDrawStartY
                                    val spikeHeight = drawData.spikeSize.height
                                    val spikeWidth = drawData.spikeSize.width
                                    path.moveTo(x = widthOfCanvas, y = originalStartY)
                                    path.lineTo(x = widthOfCanvas + spikeHeight, y = originalStartY + spikeWidth / 2)
                                    path.lineTo(x = widthOfCanvas, y = originalStartY + spikeWidth)
                                    path.lineTo(x = widthOfCanvas, y = originalStartY)
                                }
                            }
                            path.close()
                            // The spike uses the same white as the bubble's background, so the two
                            // read as one shape.
                            val canvasColor = Color.White
                            // Drawn behind the content, so the text renders over the spike. The
                            // spike lies outside the layout bounds and stays visible because this
                            // drawing is not clipped.
                            onDrawBehind {
                                drawPath(
                                    path, canvasColor
                                )
                            }
                        }
                    }
                    .padding(10.dp),
                text = introText,
                style = lightTextStyle,
            )
        }
    }
}
