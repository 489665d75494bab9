/*
 * Turns drag gestures into page switches by adding each drag delta to a shared offset state. While
 * the vertical part of the total is larger, the caller gets the running vertical offset. While the
 * horizontal part is larger and past the threshold, it fires next or previous and clears the
 * total. Ending or cancelling a drag also clears the total and calls onDragComplete.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

internal class DragToSwitchPageHandler(
    private val onDragComplete: () -> Unit,
    private val dragToSwitchPage: MutableState<Offset>,
    private val onDragInVertical: (verticalOffset: Float) -> Unit,
    private val minOffsetToSwitch: Float,
    private val onSwitchToNextItem: () -> Unit,
    private val onSwitchToPreviousItem: () -> Unit,
) {
    /**
     * Suspends while detectDragGestures handles drags in the given scope, so it belongs inside a
     * pointerInput block.
     */
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectDragGestures(
            onDragEnd = {
                dragToSwitchPage.value = Offset.Zero
                onDragComplete.invoke()
            },
            onDragCancel = {
                dragToSwitchPage.value = Offset.Zero
                onDragComplete.invoke()
            },
            onDrag = { _, offset ->
                dragToSwitchPage.value += offset
                val absX = abs(dragToSwitchPage.value.x)
                val absY = abs(dragToSwitchPage.value.y)

                when {
                    // Handle vertical drag
                    absX < absY -> onDragInVertical(dragToSwitchPage.value.y)

                    // Handle swipe to next item with minimum offset
                    absX > absY && dragToSwitchPage.value.x < -minOffsetToSwitch -> {
                        // Negative x is a leftward drag, which goes to the next item; when absX
                        // equals absY, neither switch nor the vertical callback fires.
                        onSwitchToNextItem()
                        // Clearing the total means a long drag must cover the threshold again to
                        // switch again; with a threshold of 100, a straight leftward drag of 250
                        // fires next twice.
                        dragToSwitchPage.value = Offset.Zero
                    }

                    // Handle swipe to previous item with minimum offset
                    absX > absY && dragToSwitchPage.value.x > minOffsetToSwitch -> {
                        onSwitchToPreviousItem()
                        dragToSwitchPage.value = Offset.Zero
                    }
                }
            }
        )
    }
}
