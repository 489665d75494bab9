/*
 * Extension modifiers and draw helpers for Compose visual effects: delayed size animation, edge
 * shadows, scale pulses and presses, pinch-zoom with swipe navigation, glow outlines and alpha
 * fades. Most modifiers use `composed` to keep per-element state in `remember` and drive it with
 * `animateFloatAsState` or `Animatable`. Transforms are applied in a `graphicsLayer` block that
 * reads that state, so value changes update the layer without rebuilding the modifier chain. In
 * `appZoom`, two pointer handlers share the same remembered states: the tap handler records the
 * canvas size and resets on double tap, and the gesture handler clamps pan against that size. The
 * two `DrawScope` helpers draw blurred strokes through the framework paint's shadow layer.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Indication
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

import com.dranelia.method.common.compose.modifier.singleClick.singleClick

import kotlinx.coroutines.launch

/**
 * On the first composition `isFirstShow` is false, so no size animation is attached and the
 * initial measured size appears without animating up from zero; the effect flips the flag and the
 * recomposition after that adds `animateContentSize` for later size changes.
 */
fun Modifier.animateContentSizeAfterFirstShow(animationSpec: FiniteAnimationSpec<IntSize> = tween(200)) = composed {
    val isFirstShow = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        if (!isFirstShow.value) {
            isFirstShow.value = true
        }
    }
    if (isFirstShow.value) {
        this
            .animateContentSize(animationSpec = animationSpec)
    } else {
        Modifier
    }
}

/**
 * Draws a fading strip over the top `elevation` of the content. The gradient runs from
 * `shadowColor` at y = shadowSize up to transparent at y = 0; for example, 4.dp at density 2 gives
 * an 8px strip. `copy(alpha = ...)` sets absolute alpha values rather than scaling the base
 * color's alpha.
 */
fun Modifier.topShadow(
    elevation: Dp = 4.dp,
    shadowColor: Color = Color.Black.copy(alpha = 0.1f)
) = drawWithCache {
        val shadowSize = elevation.toPx()

        val softEdgeBrush = Brush.verticalGradient(
            listOf(
                shadowColor,
                shadowColor.copy(alpha = 0.15f),
                shadowColor.copy(alpha = 0.1f),
                shadowColor.copy(alpha = 0.05f),
                Color.Transparent,

            ),
            startY = shadowSize,
            endY = 0f,
            tileMode = TileMode.Decal
        )
    // The strip is drawn after `drawContent`, so it sits on top of the content instead of behind
    // it.
    onDrawWithContent {
        drawContent()
        drawRect(
            brush = softEdgeBrush,
            topLeft = Offset(0f, 0f),
            size = Size(size.width, shadowSize)
        )
        }
    }



/**
 * Draws behind the content in the band just below the bounds, from y = height to height +
 * shadowSize, fading from `shadowColor` to transparent. The band is outside the layout size, so a
 * parent that clips its children hides it.
 */
fun Modifier.bottomShadow(
        elevation: Dp = 4.dp,
        shadowColor: Color = Color.Black.copy(alpha = 0.1f)
) = drawWithCache {
    val shadowSize = elevation.toPx()

    val softEdgeBrush = Brush.verticalGradient(
        listOf(shadowColor, Color.Transparent),
        startY = size.height,
        endY = size.height + shadowSize
    )
    onDrawBehind {
        drawRect(
            brush = softEdgeBrush,
            topLeft = Offset(0f, size.height),
            size = Size(size.width, shadowSize)
        )
    }
}


/**
 * Scales toward `to` while `isTriggerProvider()` is true and back to 1 when it is false. The
 * provider is read during composition, so it must read Compose state for changes to recompose. The
 * listener rechecks the trigger when the animation ends, so `onEnd` runs only after the scale-up,
 * not after the return to 1.
 */
fun Modifier.animatedScale(
        isTriggerProvider: () -> Boolean,
        onEnd: (() -> Unit)? = null,
        to: Float,
        animationSpec: AnimationSpec<Float> = tween(200)
) = composed {
    val scale = animateFloatAsState(
            targetValue = if (!isTriggerProvider()) 1f else to,
            animationSpec = animationSpec,
            label = "scale_item",
            finishedListener = remember(isTriggerProvider, onEnd) {
                {
                    if (isTriggerProvider() && onEnd != null) onEnd()
                }
            }
    )
    graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
    }
}

/**
 * This function is used to create a pulse effect on a composable
 * @param isTriggerProvider: a function that returns a boolean to trigger the pulse effect
 * @param targetScale: the target scale of the pulse effect ex: 0.5f (50%)
 * @param durationMillis: the duration of the animation ex: 200ms
 * @param onComplete: a function to be called when the pulse effect is complete
 */
fun Modifier.pulseEffect(
    isTriggerProvider: () -> Boolean,
    targetScale: Float = 0.9f,
    durationMillis: Int = 200,
    onComplete: (() -> Unit)? = null
) = composed {
    // Tracks which leg of the pulse is running: true while shrinking toward `targetScale`, false
    // while returning to 1.
    val isScaledUp = remember { mutableStateOf(false) }
    // The effect is keyed on the current trigger value, so it only restarts when that value
    // changes. To replay the pulse, the trigger must go false and then true again.
    LaunchedEffect(isTriggerProvider()) {
        if (isTriggerProvider()) {
            isScaledUp.value = true
        }
    }
    // The finish of the first leg resets `isScaledUp`, which starts the return to 1. The finish of
    // that second leg has `isScaledUp` false, so `onComplete` runs once per pulse. With 200ms, the
    // pulse takes about 400ms in total.
    val scale = animateFloatAsState(
        targetValue = if (isScaledUp.value) targetScale else 1f,
        animationSpec = tween(durationMillis),
        label = "scale_product_item",
        finishedListener = remember(onComplete) {
            {
                if (isScaledUp.value) {
                    isScaledUp.value = false
                } else {
                    onComplete?.invoke()
                }
            }
        }
    )
    graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
    }
}

fun Modifier.appZoom(
    min: Float = 0.2f,
    max: Float = 5f,
    minOffsetToSwitch: Float = 0f,
    backToOriginal: Boolean = false,
    onDragVertical: (Float) -> Unit,
    onDragComplete: () -> Unit,
    onSwitchToNextItem: () -> Unit,
    onSwitchToPreviousItem: () -> Unit,
    onTransformChanged: (Boolean) -> Unit
) = composed {
    // Layout size captured on each pointer down. The gesture handler uses it to bound panning
    // while zoomed.
    val canvasVideoSize = remember { mutableStateOf(Size.Zero) }
    // Wall-clock time of the previous down. It starts at 0, so the first tap can never count as a
    // double tap.
    val lastTimeTapped = remember { mutableLongStateOf(0L) }
    val doubleTapTimeoutMillis = LocalViewConfiguration.current.doubleTapTimeoutMillis
    val coroutineScope = rememberCoroutineScope()
    val imageCenterOffset = remember { mutableStateOf(Offset.Zero) }
    val scaleState = remember { Animatable(1f) }
    val rotationState = remember { Animatable(0f) }
    // True only when scale, rotation and offset are all exactly at their identity values. Any
    // pinch or pan away from identity makes it false.
    val isViewOriginal = remember {
        derivedStateOf {
            scaleState.value == 1f && rotationState.value == 0f && imageCenterOffset.value == Offset.Zero
        }
    }

    // Reports the identity flag on first composition and again each time it flips, not on every
    // frame of a gesture.
    LaunchedEffect(isViewOriginal.value) {
        onTransformChanged(isViewOriginal.value)
    }

    // Restores scale and offset when the flag becomes true. Rotation is left as it is, so
    // `isViewOriginal` stays false after this if the content was rotated.
    LaunchedEffect(backToOriginal) {
        if (backToOriginal) {
            launch {
                scaleState.snapTo(1f)
            }
            launch {
                imageCenterOffset.value = Offset.Zero
            }
        }
    }
    this
        .pointerInput(
            Unit,
            remember(
                doubleTapTimeoutMillis,
                scaleState,
                coroutineScope,
                rotationState,
                onDragComplete
            ) {
                PointerInputEventHandler {
                    awaitEachGesture {
                        // `requireUnconsumed = false` lets this tap handler and the transform
                        // handler below both observe the same down event.
                        awaitFirstDown(requireUnconsumed = false)
                        canvasVideoSize.value = size.toSize()
                        val currentTime = System.currentTimeMillis()
                        // A second tap within the double tap timeout restores the original transform
                        if (currentTime - lastTimeTapped.longValue < doubleTapTimeoutMillis) {
                            // A double tap animates scale and rotation back but snaps the offset
                            // to zero immediately.
                            coroutineScope.launch { scaleState.animateTo(1f) }
                            coroutineScope.launch { rotationState.animateTo(0f) }
                            imageCenterOffset.value = Offset.Zero
                        }
                        lastTimeTapped.longValue = currentTime
                        waitForUpOrCancellation()
                        // Runs after every release or cancel, whether or not the content was
                        // dragged.
                        onDragComplete()
                    }
                }
            }
        )
        .pointerInput(
            Unit,
            remember(
                scaleState,
                min,
                max,
                rotationState,
                coroutineScope,
                onDragVertical,
                minOffsetToSwitch,
                onSwitchToPreviousItem,
                onSwitchToNextItem
            ) {
                PointerInputEventHandler {
                    awaitEachGesture {
                        // The accumulated pan is reset per gesture. It only grows while the
                        // content is not zoomed in, and is used for the vertical drag callback and
                        // the swipe decision on release.
                        awaitFirstDown(requireUnconsumed = false)
                        var totalPan = Offset.Zero
                        do {
                            val event = awaitPointerEvent()
                            val zoom = event.calculateZoom()
                            val pan = event.calculatePan()
                            val rotation = event.calculateRotation()
                            // Zoom is multiplicative per event and clamped. For example, scale 2
                            // with zoom 1.1 gives 2.2; scale 4.8 with zoom 1.1 gives 5 at the
                            // default max.
                            val newScale = (scaleState.value * zoom).coerceIn(min, max)
                            coroutineScope.launch {
                                scaleState.snapTo(newScale)
                                rotationState.snapTo(rotationState.value + rotation)
                            }
                            // Panning moves the content only while it is zoomed in. At scale 1 or
                            // below, the same finger motion becomes a drag reported to the caller.
                            if (newScale > 1f) {
                                // Keep the zoomed content inside the canvas bounds
                                val maxX = canvasVideoSize.value.width * (newScale - 1f) / 2f
                                // The zoomed content overhangs each side by size·(scale−1)/2. For
                                // example, a 1000px-wide canvas at scale 2 allows an x offset of
                                // ±500px, so an edge never moves past the canvas edge.
                                val maxY = canvasVideoSize.value.height * (newScale - 1f) / 2f
                                val newOffset = imageCenterOffset.value + pan
                                imageCenterOffset.value = Offset(
                                    newOffset.x.coerceIn(-maxX, maxX),
                                    newOffset.y.coerceIn(-maxY, maxY)
                                )
                            } else {
                                totalPan += pan
                                // Passes the running vertical total since the down, not the
                                // per-event delta.
                                onDragVertical(totalPan.y)
                            }
                        } while (event.changes.any { it.pressed })
                        // Horizontal swipe without zoom switches between items
                        if (scaleState.value <= 1f) {
                            when {
                                // The switch direction follows the total horizontal pan: a
                                // rightward pan beyond the threshold goes to the previous item, a
                                // leftward one to the next. With the default threshold of 0, any
                                // nonzero horizontal pan switches.
                                totalPan.x > minOffsetToSwitch -> onSwitchToPreviousItem()
                                totalPan.x < -minOffsetToSwitch -> onSwitchToNextItem()
                            }
                        }
                    }
                }
            }
        )
        .graphicsLayer {
            // The state is read inside the layer block, so the pinch, pan and rotation updates
            // apply at the layer level.
            scaleX = scaleState.value
            scaleY = scaleState.value
            translationX = imageCenterOffset.value.x
            translationY = imageCenterOffset.value.y
            rotationZ = rotationState.value
        }
}

/**
 * Draws a glowing shadow around the bounds of the current draw scope
 * @param glowingColor: the color of the glowing shadow
 * @param glowingWidth: the width of the glowing shadow
 * @param glowingAlpha: the alpha of the glowing shadow
 * @param borderRadius: the radius of the border
 * @param glowingRadius: the radius of the glowing shadow
 */
fun DrawScope.drawGlowingShadow(
    glowingColor: Color,
    glowingWidth: Float = 16f,
    glowingAlpha: Float = 0.5f,
    borderRadius: Dp,
    glowingRadius: Dp = 18.dp,
    shiftingDp: DpSize = DpSize.Zero,
) {
    // `glowingWidth` is in pixels, not dp. The stroke is given a transparent color below, so only
    // its shadow layer shows.
    val paint = Paint().apply {
        this.style = PaintingStyle.Stroke
        this.strokeWidth = glowingWidth
    }

    val mFrameworkPaint = paint.asFrameworkPaint()

    with(mFrameworkPaint) {
        // A fully transparent stroke color leaves only the blurred shadow visible. The shadow's
        // own color and alpha come from the last argument of `setShadowLayer`.
        color = glowingColor.copy(alpha = 0f).toArgb()
        setShadowLayer(
            glowingRadius.toPx(),
            shiftingDp.width.toPx(),
            shiftingDp.height.toPx(),
            glowingColor.copy(alpha = glowingAlpha).toArgb()
        )
    }

    // Drawn through the underlying canvas with the framework-backed paint, because the shadow
    // layer set on that paint only affects draws that use it.
    drawContext.canvas.drawRoundRect(
        0f,
        0f,
        size.width,
        size.height,
        borderRadius.toPx(),
        borderRadius.toPx(),
        paint,
    )

    drawRoundRect(
        Color.Transparent,
        topLeft = Offset.Zero,
        size = size,
        cornerRadius = CornerRadius(
            borderRadius.toPx(),
            borderRadius.toPx()
        ),
        style = Stroke(width = 1.dp.toPx())
    )
}

fun DrawScope.drawGlowingShadowV2(
    glowingColor: Color = Color.White,
    glowingWidth: Float = 8f,
    glowingAlpha: Float = 0.9f,
    borderRadius: Dp,
    glowingRadius: Dp = 5.dp,            // radius cơ bản (đủ nhỏ để không “ăn” lệch)
    shiftingDp: DpSize = DpSize.Zero,    // lệch nhẹ sang một bên (x/y nhỏ)
    offsetX: Float = 0f,                 // lệch ngang tổng thể
    offsetY: Float = 0f,                 // lệch dọc tổng thể
    spread: Float = 0f                   // nới vùng vẽ để đều cả 4 cạnh
) {
    // A single paint is reused for every layer. Each pass overwrites the shadow layer before
    // drawing, so later passes do not inherit earlier settings.
    val paint = Paint().apply {
        style = PaintingStyle.Stroke
        strokeWidth = glowingWidth
    }

    // Nhiều “tầng” bóng để nền glow chắc chắn thấy, và radius tăng dần
    val layers = listOf(
        0.7f to spread,          // tầng trong cùng: nới nhẹ để cả 4 cạnh đều dày
        0.3f to (spread + 2f),
        0.10f to (spread + 3f)
    )

    // Three passes stack progressively fainter and wider blurs. With spread 0 and 5.dp at density
    // 2, the blur radii are 10, 12 and 13px at alphas 0.7, 0.3 and 0.1.
    layers.forEach { (alpha, extra) ->
        paint.asFrameworkPaint().apply {
            color = glowingColor.copy(alpha = 0f).toArgb()                  // shape transparent
            setShadowLayer(
                glowingRadius.toPx() + extra,                               // lan đều đầy đủ 4 cạnh
                shiftingDp.width.toPx() + offsetX,                      // lệch nhẹ sang một bên + lệch tổng thể
                shiftingDp.height.toPx() + offsetY,                     // lệch dọc nhẹ + lệch tổng thể
                glowingColor.copy(alpha = alpha).toArgb()
            )
        }

        // chìa to hơn 1 chút để không bị cắt; offset đều theo extra*2 để giữ “tâm” gần như đồng nhất 4 cạnh
        drawContext.canvas.drawRoundRect(
            left = -extra + offsetX,
            top = -extra + offsetY,
            right = size.width + extra + offsetX,
            bottom = size.height - offsetY + extra + offsetY,
            radiusX = borderRadius.toPx(),
            radiusY = borderRadius.toPx(),
            paint = paint
        )
    }

    // Lõi trắng mờ để tạo cảm giác “rim light”
    drawRoundRect(
        brush = Brush.radialGradient(
            colors = listOf(
                glowingColor.copy(alpha = glowingAlpha),
                glowingColor.copy(alpha = 0f)
            ),
            center = Offset(size.width / 2, size.height / 2),
            radius = glowingRadius.toPx()
        ),
        topLeft = Offset.Zero,
        size = size,
        cornerRadius = CornerRadius(borderRadius.toPx(), borderRadius.toPx())
    )
}

/**
 * Modifier.animAlpha is a wrapper of Modifier.alpha
 * to animate the alpha of a composable
 * @param state: the state to animate the alpha
 * @param fromAlpha: the initial alpha
 * @param toAlpha: the target alpha
 */
fun Modifier.animAlpha(
    state: Boolean,
    fromAlpha: Float = 0.3f,
    toAlpha: Float = 1f) =
    composed {
        // `state` true fades to `fromAlpha` and false fades to `toAlpha`. With the defaults, true
        // dims the element to 0.3 and false shows it fully.
        val alpha by animateFloatAsState(
            targetValue = if (state) fromAlpha else toAlpha,
            animationSpec = tween(200),
            label = "anim_delete_item",
        )
        this.alpha(alpha)
    }

fun Modifier.animateSingleClick(
    enabled: Boolean = true,
    animationDuration: Int = 200,
    debounceTime: Long = animationDuration.toLong(),
    indication: Indication? = null,
    onClick: () -> Unit
) =
    composed {
        // Set by a click to start the press-in. The finish listener clears it, which animates the
        // scale back to 1.
        val isScaledDown = remember { mutableStateOf(false) }
        // Each leg takes half of `animationDuration`: with 200ms, the scale goes to 0.85 over
        // 100ms, then back to 1 over 100ms. `debounceTime` defaults to the same total duration and
        // is passed to `singleClick`.
        val scale = animateFloatAsState(
            targetValue = if (isScaledDown.value) 0.85f else 1f,
            animationSpec = tween(animationDuration.div(2)),
            label = "scale_button",
            finishedListener = remember {
                {
                    if (isScaledDown.value) {
                        isScaledDown.value = false
                    }
                }
            }
        )
        this.singleClick(
            enabled = enabled,
            debounceTime = debounceTime,
            indication = indication,
            onClick = remember(onClick) {
                {
                    // The scale-down is started before `onClick` runs, on every click that
                    // `singleClick` lets through.
                    isScaledDown.value = true
                    onClick()
                }
            }
        )
            .graphicsLayer {
                // The scale layer comes after the click modifier in the chain, so it shrinks what
                // is drawn while the click handling, applied earlier, is not inside that scaled
                // layer.
                scaleX = scale.value
                scaleY = scale.value
            }
    }
