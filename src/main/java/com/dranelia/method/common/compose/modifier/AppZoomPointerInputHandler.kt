/*
 * Handles pointer gestures for a zoomable view. A press that comes soon after the previous
 * gesture's release steps the zoom, with animations launched on the supplied scope so the gesture
 * loop keeps running. Once every pointer lifts, it records the release time, clears the shared
 * drag size and calls onDragComplete.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AppZoomPointerInputHandler(
    private val doubleTapTimeout: Long,
    private val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    private val coroutineScope: CoroutineScope,
    private val onDragComplete: () -> Unit,
    private val lastTapTimeState: MutableLongState,
    private val rotationAnimatable: Animatable<Float, AnimationVector1D>,
    private val targetOffsetState: MutableState<Offset>,
    private val dragState: MutableState<Size>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            awaitFirstDown()
            val currentTime = System.currentTimeMillis()
            val lastTapTime = lastTapTimeState.longValue
            // The gap is measured from the last release, not the last press: with a 300 ms
            // timeout, a release at 1000 and a press at 1200 give 200, so this counts as a double
            // tap, and further quick taps keep stepping.
            if (currentTime - lastTapTime < doubleTapTimeout) {
                when {
                    // Steps by the current scale: below 3 goes to the three-level helper, 3 up to
                    // below 5 goes to the five-level one, and 5 or more resets.
                    scaleAnimatable.value < 3f -> {
                        coroutineScope.launch { animateScaleToThree(scaleAnimatable) }
                    }
                    scaleAnimatable.value < 5f -> {
                        coroutineScope.launch { animateScaleToFive(scaleAnimatable) }
                    }
                    else -> {
                        coroutineScope.launch { animateScaleAndRotationReset(scaleAnimatable, rotationAnimatable) }
                        // The offset is cleared at once while the reset animation runs in its own
                        // coroutine.
                        targetOffsetState.value = Offset.Zero
                    }
                }
            }
            try {
                // Wait until every pointer of this gesture is released
                var event = awaitPointerEvent()
                while (event.changes.any { it.pressed }) {
                    event = awaitPointerEvent()
                }
            } catch (e: Exception) {
                printDebugStackTrace(e)
            } finally {
                // This runs however the wait ends, so even a plain tap clears the drag size and
                // fires onDragComplete.
                lastTapTimeState.longValue = System.currentTimeMillis()
                dragState.value = Size.Zero
                onDragComplete()
            }
        }
    }
}
