/*
 * Draws a toggle switch as a track Box with a thumb Spacer that slides sideways, with the track
 * color following the on/off value. An internal boolean mirrors `checked`, and a tap or a drag
 * release writes that boolean and reports it through onCheckedChanged. The thumb offset and track
 * color targets are remembered keyed on that boolean, so each change replaces them and the tweens
 * run toward the new end. While dragging, the thumb follows the raw offset, and on release the
 * nearer end wins.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.modifier.singleClick.singleClick

/**
 * The caller must feed the value from onCheckedChanged back into `checked`, or a later `checked`
 * change is the only way the parent can move the switch again.
 */
@Composable
fun AppSwitch(
    modifier: Modifier,
    animDuration: Int = 400,
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit,
    enabled: Boolean = true,
    thumbColor: Color = Color.White,
    thumbSize: Dp = 24.dp,
    colors: SwitchColors = SwitchDefaults.colors(),
    shape: Shape = CircleShape
) {
    val density = LocalDensity.current
    // Converted to pixels because the drag range is computed from the measured track width, which
    // is in pixels.
    val thumbSizePx = with(density) { thumbSize.toPx() }

    // Track state of the switch
    val state = remember { mutableStateOf(false) }

    // Max offset for dragging, initial 0
    val maxThumbOffsetX = remember { mutableFloatStateOf(0f) }

    // Track whether the drag is ongoing
    val isDragging = remember { mutableStateOf(false) }

    // Target thumb offset based on state
    val targetOffsetX = remember(maxThumbOffsetX.floatValue, state.value) {
        // Until the first layout reports the track width, the max offset is 0, so a checked switch
        // starts with its thumb at 0 and moves to the end once measured. The remember keys
        // recreate this holder whenever the state or max changes, which discards any offset left
        // over from a drag.
        mutableFloatStateOf(
            if (state.value) maxThumbOffsetX.floatValue else 0f
        )
    }

    // Animate thumb offset after click (using tween)
    val animateThumbOffsetX = animateFloatAsState(
        targetValue = targetOffsetX.floatValue,
        animationSpec = tween(durationMillis = animDuration),
        label = "translate_thumb"
    )

    // Target track background color
    val targetTrackBgColor = remember(state.value, enabled) {
        // Picks one of four colors from the state and enabled flag; for example, a checked but
        // disabled switch uses disabledCheckedTrackColor.
        mutableStateOf(
            if (state.value && enabled) colors.checkedTrackColor
            else if (state.value && !enabled) colors.disabledCheckedTrackColor
            else if (!state.value && enabled) colors.uncheckedTrackColor
            else colors.disabledUncheckedTrackColor
        )
    }

    // Animate track color change
    val animateTrackBgColorChange = animateColorAsState(
        targetValue = targetTrackBgColor.value,
        animationSpec = tween(
            durationMillis = animDuration
        ),
        label = "track_bg_color"
    )

    // Sync external and internal states
    LaunchedEffect(checked) {
        // The internal state starts false, so this effect is what first applies a `checked` of
        // true; it also runs again whenever the parent passes a new value.
        if (state.value != checked)
            // A tap has already written the toggled value here, so when the parent echoes it back
            // the values match and nothing is written again.
            state.value = checked
    }

    // Click listener with animation
    val clickModifier = modifier
        .clip(shape)
        .background(animateTrackBgColorChange.value, shape)
        .singleClick(
            enabled = enabled,
            onClick = {
                // Toggle the state and apply animation
                state.value = !state.value
                onCheckedChanged(state.value)
            }
        )
        .onGloballyPositioned { coordinates ->
            maxThumbOffsetX.floatValue = coordinates.size.width - thumbSizePx
        }

    // The Box is the track and takes all the caller's modifiers, so its size sets the drag range;
    // the thumb's CenterStart alignment centers it vertically.
    Box(
        modifier = clickModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Drag listener
        val dragModifier = if (enabled) Modifier
            .pointerInput(targetOffsetX, targetTrackBgColor) {
                // Drag-release decides the new state from the current offset. For example, with
                // a max offset of 56 and offset 30, 56 / 2 = 28, and 30 >= 28 gives checked.
                detectHorizontalDragGestures(
                    onDragStart = {
                        isDragging.value = true
                    },
                    onDragEnd = {
                        isDragging.value = false
                        val newState =
                            targetOffsetX.floatValue >= maxThumbOffsetX.floatValue / 2f

                        // If dragged, apply the animation to snap to either position
                        if (newState != state.value) {
                            // Writing state rekeys targetOffsetX and targetTrackBgColor, so the
                            // thumb animates to 0 or the max and the track gets its resting color.
                            state.value = newState
                            // The callback fires only when the release crosses the midpoint; a
                            // drag that ends on the same side reports nothing.
                            onCheckedChanged(state.value)
                        }
                    },
                    onDragCancel = {
                        isDragging.value = false
                        val newState =
                            targetOffsetX.floatValue >= maxThumbOffsetX.floatValue / 2f

                        if (newState != state.value) {
                            // A cancelled drag settles with the same midpoint rule as a normal
                            // release.
                            state.value = newState
                            onCheckedChanged(state.value)
                        }
                    },
                    onHorizontalDrag = { change, dragAmount ->
                        // Update the targetOffsetX for smooth movement while dragging
                        targetOffsetX.floatValue =
                            (targetOffsetX.floatValue + dragAmount).coerceIn(
                                0f,
                                maxThumbOffsetX.floatValue
                            )

                        // Track color transition while dragging
                        val fraction = targetOffsetX.floatValue / maxThumbOffsetX.floatValue
                        targetTrackBgColor.value = lerp(
                            if (enabled) colors.uncheckedTrackColor else colors.disabledUncheckedTrackColor,
                            if (enabled) colors.checkedTrackColor else colors.disabledCheckedTrackColor,
                            fraction
                        )

                        change.consume()
                    }
                )
            } else {
            // When disabled, no pointer input is attached, so the thumb cannot be dragged; the
            // track click is also disabled through singleClick.
            Modifier
        }

        // The thumb, whose fixed size is the thumbSize subtracted from the track width to get the
        // max offset.
        Spacer(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .then(dragModifier)
                .graphicsLayer {
                    // Apply animation if not dragging
                    translationX = if (isDragging.value) {
                        // Using the raw offset while dragging keeps the thumb under the finger
                        // instead of trailing behind the tween.
                        targetOffsetX.floatValue
                    } else {
                        // Outside a drag, the thumb shows the tweened value, which takes
                        // animDuration milliseconds to reach the new target.
                        animateThumbOffsetX.value
                    }
                }
                .size(thumbSize)
                .clip(shape)
                .background(thumbColor)
        )
    }
}
