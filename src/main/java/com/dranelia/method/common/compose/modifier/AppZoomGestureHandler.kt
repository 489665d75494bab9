/*
 * Turns transform gestures into zoom, rotation and either drag callbacks or a panned offset. Each
 * gesture event animates the scale, clamped to minScale..maxScale, and the rotation, then branches
 * on whether the new scale is exactly 1. At that scale, pan deltas add up in dragState and are
 * sorted into a vertical drag or a horizontal item switch. At any other scale, pan moves
 * targetOffsetState, clamped to half the scaled overflow plus 16dp. This handler only adds to
 * dragState and targetOffsetState and never resets them.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class AppZoomGestureHandler(
    private val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    private val minScale: Float,
    private val maxScale: Float,
    private val rotationAnimatable: Animatable<Float, AnimationVector1D>,
    private val coroutineScope: CoroutineScope,
    private val onDragVertical: (Float) -> Unit,
    private val minOffsetToSwitch: Float,
    private val onSwitchToPreviousItem: () -> Unit,
    private val onSwitchToNextItem: () -> Unit,
    private val targetOffsetState: MutableState<Offset>,
    private val dragState: MutableState<Size>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectTransformGestures { _, pan, zoom, rotation ->

            //зум
            val zoomScaleValue = (scaleAnimatable.value * zoom).coerceIn(minScale, maxScale)

            //поворот
            val targetRotationValue = rotationAnimatable.targetValue + rotation

            // A new animateTo is launched on every event and cancels the one still running on the
            // same Animatable, so only the latest target is followed.
            coroutineScope.launch { scaleAnimatable.animateTo(zoomScaleValue) }
            coroutineScope.launch { rotationAnimatable.animateTo(targetRotationValue) }

            // This is an exact float comparison, so a scale of 1.001 takes the zoomed branch.
            if (zoomScaleValue == 1f) {
                //если зум не применяется  берем значения дельта перемещения
                val newDragValue =
                    Size(
                        width = dragState.value.width + pan.x,
                        height = dragState.value.height + pan.y,
                    )
                dragState.value = newDragValue

                val currentDrag = dragState.value
                val horizontalDrag = abs(currentDrag.width)
                val verticalDrag = abs(currentDrag.height)

                // If both magnitudes are equal, or the horizontal drag is within
                // minOffsetToSwitch, nothing is called. Once past the threshold, the switch
                // callback fires again on every later event, because dragState keeps its total.
                when {
                    horizontalDrag < verticalDrag -> {
                        onDragVertical(currentDrag.height)
                    }

                    horizontalDrag > verticalDrag && currentDrag.width > minOffsetToSwitch -> {
                        onSwitchToPreviousItem()
                    }

                    horizontalDrag > verticalDrag && currentDrag.width < -minOffsetToSwitch -> {
                        onSwitchToNextItem()
                    }
                }
            } else {
                // With a width of 1000 and a scale of 1.5, the overflow is 500, so maxOffsetX is
                // 250 plus 16dp in pixels. abs keeps the bound positive when the scale is below 1.
                val offsetPadding = size.width * zoomScaleValue - size.width
                val horizontalPadding = 16.dp.toPx()
                val maxOffsetX = abs(offsetPadding / 2f + horizontalPadding)

                val offsetVerticalPadding = size.height * zoomScaleValue - size.height
                val verticalPadding = 16.dp.toPx()
                val maxOffsetY = abs(offsetVerticalPadding / 2f + verticalPadding)

                // The pan is added to the stored target and clamped, so panning past the edge
                // stops at the bound instead of building up.
                val newOffsetX = (targetOffsetState.value.x + pan.x)
                    .coerceIn(-maxOffsetX, maxOffsetX)

                val newOffsetY = (targetOffsetState.value.y + pan.y)
                    .coerceIn(-maxOffsetY, maxOffsetY)

                targetOffsetState.value = Offset(newOffsetX, newOffsetY)
            }
        }
    }

}
