/*
 * Shows a step-by-step tutorial overlay in a Compose Popup, one target at a time, taken from the
 * targets map sorted by index. A remembered index is the shared state. It picks the current
 * ShowcaseProperty, and setShowCaseCompleted advances it when a tap or back press finishes a step.
 * When the index passes the last target, the callback runs, the key is saved and the composable
 * returns early. IntroShowCase draws a dimmed canvas with a cleared hole over the target and an
 * optional pulsing dot. ShowText then measures a title and subtitle box and places it below or
 * above the target.
 */
package com.mivivex

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.spacer.SpacerVertical
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Two gates run before anything is drawn. If the preferences report the key as displayed, nothing
 * is composed; otherwise the overlay waits for delayTimeToShow. After that it renders the target
 * at the current index until every target has been stepped through.
 */
@Composable
fun ShowCaseViewV2(
    targets: SnapshotStateMap<String, ShowcaseProperty>,
    isEnableAutoShowCase: Boolean = false,
    // save this key if you don't need show it next time
    key: String? = null,
    preventBackPress: Boolean = true,
    // delay time before the showcase view show
    delayTimeToShow: Long = 0L,
    clippingEnabled: Boolean = false,
    isBoundInRoot: Boolean = true,
    // custom offset to moving position of rect
    customOffset: Offset? = null,
    alignment: Alignment = Alignment.TopStart,
    onShowCaseCompleted: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // Remembered so the same preferences object is reused across recompositions.
    val showcasePreferences = remember { ShowcasePreferences(context) }

    if (showcasePreferences.isDisplayed(key)) {
        return
    }

    // Starts true when there is no delay. Otherwise the effect below flips it once after
    // delayTimeToShow, because keying on Unit runs it only once per entry into composition.
    var isShowDelay by remember { mutableStateOf(delayTimeToShow == 0L) }

    if (delayTimeToShow > 0L) {
        LaunchedEffect(Unit) {
            delay(delayTimeToShow)
            isShowDelay = true
        }
    }

    if (!isShowDelay) {
        return
    }

    // smallest -> max (index = 0 is first position show in screen)
    val sorted = targets.values.sortedBy { it.index }
    // Survives recomposition and is shared with setShowCaseCompleted, which increments it.
    // Changing it recomposes this function with the next sorted target.
    val index = remember { mutableIntStateOf(0) }
    // An empty map, or an index past the end after the last step, yields null. The function then
    // returns and the Popup leaves composition.
    val property = if (sorted.isEmpty() || index.intValue >= sorted.size) {
        null
    } else {
        sorted[index.intValue]
    } ?: return

    val transitionState = remember { MutableTransitionState(true) }

    // A local copy of preventBackPress, so that finishing the last step can remove the BackHandler
    // below.
    var preventBackPressFlag by remember { mutableStateOf(preventBackPress) }

    if (preventBackPressFlag) {
        // The lambda captures property, so it is rebuilt for each step and reads that step's
        // isDismissOnBackPress.
        val onClickBackPress = remember(key, property, transitionState, sorted, onShowCaseCompleted, showcasePreferences) {
            {
                // When the property disallows dismissal, the enabled BackHandler still consumes
                // the back press but does nothing.
                if (property.isDismissOnBackPress) {
                    setShowCaseCompleted(
                        transitionState,
                        sorted,
                        onShowCaseCompleted,
                        showcasePreferences,
                        key,
                        index,
                        setPreventBackPress = {
                            preventBackPressFlag = it
                        }
                    )
                }
            }
        }
        BackHandler(enabled = true, onBack = onClickBackPress)
    }

    Popup(
        alignment = Alignment.TopStart,
        properties = PopupProperties(
            focusable = false,
            clippingEnabled = true
        )
    ) {
        // Same completion path as the back handler, handed to IntroShowCase and through it to the
        // tap handler.
        val onSetShowCaseCompleted = remember(transitionState, sorted, onShowCaseCompleted, showcasePreferences, key) {
            {
                setShowCaseCompleted(
                    transitionState,
                    sorted,
                    onShowCaseCompleted,
                    showcasePreferences,
                    key,
                    index,
                    setPreventBackPress = {
                        preventBackPressFlag = it
                    }
                )
            }
        }
        IntroShowCase(
            transitionState,
            property,
            isEnableAutoShowCase,
            isBoundInRoot,
            customOffset,
            onShowCaseCompleted = onSetShowCaseCompleted
        )
    }
}

/**
 * Advances to the next target. With 3 targets and the index at 2, the increment gives 3 >= 3: the
 * callback runs, the key is saved and back handling is turned off. Otherwise the transition target
 * is set back to true.
 */
private fun setShowCaseCompleted(
    transitionState: MutableTransitionState<Boolean>,
    sorted: List<ShowcaseProperty>,
    onShowCaseCompleted: (() -> Unit)? = null,
    showcasePreferences: ShowcasePreferences,
    key: String? = null,
    index: MutableIntState,
    setPreventBackPress: (Boolean) -> Unit,
) {
    transitionState.apply{ targetState = false }
    index.intValue += 1
    if (index.intValue >= sorted.size) {
        onShowCaseCompleted?.invoke()
        showcasePreferences.save(key)
        setPreventBackPress(false)
        return
    }
    transitionState.targetState = true
}

@Composable
private fun IntroShowCase(
    visibleState: MutableTransitionState<Boolean>,
    property: ShowcaseProperty,
    isAutomaticShowcase: Boolean = false,
    isBoundInRoot: Boolean = true,
    customOffset: Offset? = null,
    onShowCaseCompleted: (() -> Unit)
) {
    // getLocationOnScreen below needs an attached view, so a detached view draws nothing.
    val view = LocalView.current
    if (view.isAttachedToWindow.not()) {
        return
    }
    // The popup view's screen y, read once. The target's window coordinates are shifted by it so
    // that they match the popup's own coordinate space.
    val statusBarDimen = remember {
        val location = IntArray(2)
        // get location show under of status bar to get the point accurately
        view.getLocationOnScreen(location)
        location[1]
    }
    val density = LocalDensity.current
    val info = LocalWindowInfo.current


    // The bounds are clipped to ancestor bounds, so a partly scrolled-off target yields a smaller
    // rect.
    val rect = property.coordinates.boundsInWindow()
    // top-left of the target, shifted up by the status bar
    val xOffset = rect.left
    // The target's top, raised by the view's screen y plus a further 28 dp. At a density of 2.75,
    // with a top of 500 px and a screen y of 0, this gives 500 − 77 = 423 px. Only the two
    // rectangle shapes use it.
    val yOffset = rect.top - (statusBarDimen) - (28 * density.density)
    // Derived from the larger side of the clipped window rect. A 100×40 px target gives 20 + 50 =
    // 70, and the circle hole then has a radius of 60.
    val halfWidth = 20f + rect.maxDimension / 2f
    // The size comes from the parent bounds, not the window bounds, so the hole keeps the full
    // target size even when rect is clipped.
    val targetSize = property.coordinates.boundsInParent().size
    // Container width in pixels, remembered once, so a later change in window size does not update
    // it.
    val width = remember { density.run { info.containerSize.width } * 1f }
    val padding = remember { density.run { property.targetPadding.toPx() } }
    val radius = remember { density.run { property.targetRoundRadius.toPx() } }
    val paddingIntro = remember { density.run { 16.dp.toPx() } }
    val strokeWidth = remember { density.run { 1.50.dp.toPx() } }

    // Circle dot click Animation
    val dotClickRepeatFlag = remember { mutableStateOf(false) }
    // The animation target alternates between 0.1 and 1 as the flag toggles.
    val alpha = if (!dotClickRepeatFlag.value) 0.1f else 1f
    val dotClickAnimation = animateFloatAsState(
        targetValue = alpha,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = FastOutLinearInEasing
            ),
            repeatMode = RepeatMode.Reverse
        ), label = "DotClickAnimation"
    )
    LaunchedEffect(Unit) {
        dotClickRepeatFlag.value = true
    }
    // Keyed on the flag value, so each flip restarts the effect. This forms a loop that toggles
    // the flag every second for as long as the overlay is composed.
    LaunchedEffect(dotClickRepeatFlag.value) {
        delay(1000)
        dotClickRepeatFlag.value = !dotClickRepeatFlag.value
    }

    val showContent = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        showContent.value = true
    }

    val modifier = Modifier
        .fillMaxSize()

    // Rebuilt when rect changes, so the handler always sees the target's latest bounds.
    val touchHandler: PointerInputEventHandler = remember(isAutomaticShowcase, property, onShowCaseCompleted, rect) {
        ShowcaseTapHandler(
            isAutomaticShowcase,
            property,
            onShowCaseCompleted,
            rect
        )
    }

    // The translucent graphics layer renders the canvas offscreen, so BlendMode.Clear erases only
    // the dim layer and the app content shows through the hole.
    val onClick = modifier
        .pointerInput(property, touchHandler)
        .graphicsLayer(
            alpha = 0.99f
        )

    Canvas(
        modifier = onClick,
        onDraw = {
            when (property.showCaseType) {
                // The dim fill is oversized by 400 px. The cleared hole extends 4 dp past each
                // side of the target, or spans the full container width from x = 0 when
                // isTargetMaxWidth is set.
                ShowcaseType.ROUND_RECTANGLE -> {
                    // authentic gray to view below highlight
                    drawRect(
                        color = Color.Black.copy(alpha = property.blurOpacity),
                        size = Size(size.width + 400, size.height + 400),
                        style = Fill
                    )
                    val left =
                        if ((property.isTargetMaxWidth.not())) xOffset - 4.dp.toPx() else 0f
                    val rectWidth =
                        if ((property.isTargetMaxWidth)) width else targetSize.width + 8.dp.toPx()
                    drawRoundRect(
                        color = Color.White,
                        topLeft = Offset(
                            left,
                            yOffset - 4.dp.toPx(),
                        ),
                        size = Size(
                            rectWidth,
                            targetSize.height + 8.dp.toPx(),
                        ),
                        cornerRadius = CornerRadius(radius, radius),
                        style = Fill,
                        blendMode = BlendMode.Clear
                    )
                }

                // A dim circle with a radius of the canvas's larger side covers the whole canvas
                // from its centre. The hole is centred on rect.center with no status-bar or custom
                // offset.
                ShowcaseType.CIRCLE -> {
                    // authentic gray to view below highlight
                    drawCircle(
                        color = Color.Black.copy(alpha = property.blurOpacity),
                        radius = size.maxDimension,
                        alpha = 0.9f
                    )

                    drawCircle(
                        color = Color.White,
                        radius = halfWidth - 10f,
                        center = rect.center,
                        blendMode = BlendMode.Clear,
                    )
                }

                // No padding here, and this is the only shape whose hole is moved by customOffset.
                ShowcaseType.RECTANGLE -> {
                    drawRect(
                        color = Color.Black.copy(alpha = property.blurOpacity),
                        size = size,
                        style = Fill
                    )
                    val left =
                        if ((property.isTargetMaxWidth)) 0f else xOffset
                    val rectWidth =
                        if ((property.isTargetMaxWidth)) width else targetSize.width
                    drawRect(
                        color = Color.White,
                        topLeft = Offset(
                            left + (customOffset?.x ?: 0f),
                            yOffset + (customOffset?.y ?: 0f)
                        ),
                        size = Size(
                            rectWidth,
                            targetSize.height,
                        ),
                        style = Fill,
                        blendMode = BlendMode.Clear
                    )
                }
            }

            val isShowDotClickAnimation = property.isShowDotClickAnimation
            if (isShowDotClickAnimation) {
                // The radius is capped by the target's smaller side and by 16 dp, then scaled by
                // the pulse. A 40 px side against a 44 px cap gives 4 px to 40 px.
                val dotRadius = min(rect.minDimension, paddingIntro) * dotClickAnimation.value
                var rectCenter = rect.center
                // The dot moves with customOffset on every shape, even though only RECTANGLE moves
                // its hole.
                if (customOffset != null) rectCenter += customOffset
                // Circle dot
                drawCircle(
                    color = Color.Black.copy(alpha = 0.1f),
                    radius = dotRadius + strokeWidth,
                    center = rectCenter,
                    alpha = dotClickAnimation.value,
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                )
                drawCircle(
                    color = property.dotClickAnimationColor,
                    radius = dotRadius,
                    center = rectCenter,
                    alpha = dotClickAnimation.value
                )
            }
        }
    )
    // Composed after the Canvas in the same popup, so the text box is drawn above the dim layer.
    ShowText(property, rect, halfWidth, customOffset)
}


/**
 * Positions itself in two passes. The first frame draws the box at 0,0; the measured size then
 * feeds onPositioned, which sets xRect and yRect and so moves the box.
 */
@Composable
private fun ShowText(
    property: ShowcaseProperty,
    rect: Rect,
    halfWidth: Float,
    customOffset: Offset? = null
) {

    // With no title and no subtitle, no box is shown at all.
    if (!property.hasData()) {
        return
    }
    val context = LocalContext.current
    val density = LocalDensity.current
    val info = LocalWindowInfo.current

    val yRect = remember { mutableFloatStateOf(0f) }
    val xRect = remember { mutableFloatStateOf(0f) }

    val subTitleMaxWidth = remember { mutableFloatStateOf(0f) }
    // width and height are in dp, while maxWidth below is in pixels for comparison with layout
    // coordinates.
    val width = remember { info.containerSize.width / density.density }
    val height = remember { info.containerSize.height / density.density }
    val maxWidth = remember { density.run { info.containerSize.width.toFloat() } }
    // The gap between the target and the box: paddingIntroTextWithTarget plus half of
    // targetPadding.
    val paddingIntroText = remember {
        density.run { property.paddingIntroTextWithTarget.toPx() + (property.targetPadding / 2).toPx() }
    }

    val modifier = Modifier.offset(
        x = with(density) { xRect.floatValue.toDp() },
        y = with(density) { yRect.floatValue.toDp() }
    )

    // Places the box below the target if there is room, otherwise above it. With a 2000 px screen,
    // rect.bottom at 1500, text 200 px and padding 40, 500 > 290, so y = 1540. When the above
    // position is not positive, it falls back to rect.center.y + halfWidth − 140.
    val onPositioned = remember(rect, halfWidth, customOffset, property) {
        { layoutCoordinates: LayoutCoordinates ->
            val textHeight = layoutCoordinates.size.height.toFloat()

            // calculate bottom y of rect position minus with rect bottom pos
            val y = if ((height * density.density - rect.bottom) > textHeight + paddingIntroText + 50) {
                // if position of box under the rect
                rect.bottom + paddingIntroText
            } else {
                // if position of box above the rect
                rect.top - textHeight - paddingIntroText
            }

            // check if rect have any gap with top of the screen
            yRect.floatValue =
                (if (y > 0) y else rect.center.y + halfWidth - 140) + (customOffset?.y ?: 0f)

            // The box's right edge plus halfWidth. Once this exceeds the screen width, the
            // subtitle narrows to half the width plus 40 dp on the next composition.
            subTitleMaxWidth.floatValue = layoutCoordinates.boundsInRoot().topRight.x

            // Starts at the target's left edge. Centred mode centres the box on screen, and a
            // target starting in the right half pushes the box to the midpoint plus halfWidth.
            var x = rect.topLeft.x
            if (property.isCenterOfTarget) {
                // center of the screen
                x = (maxWidth - layoutCoordinates.size.width) / 2
            } else if (x >= maxWidth / 2) {
                // offset to target
                x = maxWidth / 2 + halfWidth
            }

            // Only half of customOffset.x is applied, unlike the full y offset above.
            xRect.floatValue = x + (customOffset?.x ?: 0f) / 2
            subTitleMaxWidth.floatValue += halfWidth
        }
    }


    // onGloballyPositioned comes after the offset and before the padding, so the measured size
    // includes introTextPadding and the reported position includes the applied offset.
    val updatedModifier = modifier
        .onGloballyPositioned(onPositioned)
        .background(
            color = property.getColorBackground(context.isDarkMode()),
            shape = RoundedCornerShape(property.backgroundRoundRadius)
        )
        .padding(property.introTextPadding)

    val horizontalAlignment = property.introTextHorizontalAlignment

    Column(
        modifier = updatedModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment
    ) {
        if (property.hasTitle()) {
            Text(
                text = property.title,
                color = property.titleColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = property.titleAlignment,
            )
        }

        // The 5 dp spacer is added only when hasFullData() is true.
        if (property.hasFullData()) {
            SpacerVertical(height = 5.dp)
        }

        if (property.hasSubTitle()) {
            Text(
                text = property.subTitle,
                modifier = Modifier.width(
                    if (subTitleMaxWidth.floatValue > maxWidth)
                        width.dp / 2 + 40.dp
                    else width.dp
                ),
                color = property.subTitleColor,
                fontSize = 15.sp,
                textAlign = property.subTitleAlignment
            )
        }
    }
}
