/*
 * Turns vertical drags on the scroll bar into list scrolling. When a drag starts, the drag offset
 * is seeded from the offset derived from the list's scroll state, and the dragging flag is set.
 * Each drag event adds its y delta, clamps the sum to 0..maxYOffset and stores it. It then
 * launches scrollToDragPosition in a new job, cancelling the previous one first. Drag end or
 * cancel clears the flag, which the hide logic reads.
 */
package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import com.dranelia.method.androidHelper.extensions.cancelSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [ScrollBarDragHandler] manages the drag gesture detection and handling logic to update
 * the Scroll Bar position and the Workout Library List after user drags the Scroll Bar
 */
class ScrollBarDragHandler(
    private val scrollBarYOffsetFromScrollState: State<Float>,
    private val scrollBarYOffsetFromDrag: MutableFloatState,
    private val isDraggingScrollBar: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val scrollBarData: MutableState<ScrollBarAnimData>,
    private val handleDraggingJob: MutableState<Job>,
    private val density: Density,
    private val lazyListState: LazyListState,
) : PointerInputEventHandler {
     /**
      * Without the seed in onDragStart, the drag offset would keep its value from the previous
      * drag, and the thumb would jump if the list had scrolled since.
      */
     override suspend fun PointerInputScope.invoke( ) =
        detectDragGestures(
            onDragStart = {
                scrollBarYOffsetFromDrag.floatValue = scrollBarYOffsetFromScrollState.value
                if (!isDraggingScrollBar.value) isDraggingScrollBar.value = true
            },
            onDragEnd = { isDraggingScrollBar.value = false },
            onDragCancel = { isDraggingScrollBar.value = false },
        ) { change: PointerInputChange, offset: Offset ->

            val newDragYOffset: Float =
                (scrollBarYOffsetFromDrag.floatValue + offset.y).coerceIn(
                    0F, scrollBarData.value.maxYOffset * 1F,
                )

            // Example: a stored offset of 100 plus a delta of 30 with maxYOffset 120 gives 130,
            // which is clamped to 120.
            scrollBarYOffsetFromDrag.floatValue = newDragYOffset

            // Only the newest drag position should drive scrolling, so the pending scroll job is
            // cancelled before another is launched rather than letting them queue.
            handleDraggingJob.value.cancelSafe()

            handleDraggingJob.value =  coroutineScope.launch {
                scrollToDragPosition(
                    newDragYOffset = newDragYOffset,
                    density = this@ScrollBarDragHandler.density,
                    lazyListState = lazyListState,
                    scrollBarData = scrollBarData,
                )
            }
            // Consuming the change marks the pointer event as handled, so other gesture handlers
            // do not also act on it.
            change.consume()
        }
}
