/*
 * Turns drag gestures on the scroll bar thumb into list scroll positions. On drag start, the drag
 * offset is set from the offset derived from the list's scroll state, so the thumb continues from
 * where it is drawn. Each drag step then adds its vertical delta and clamps the result. It then
 * replaces the running scroll job with a new one that maps the offset to an item via
 * scrollToDragPosition. The dragging flag is set on start and cleared on end or cancel, and is
 * shared with the logic that hides the bar.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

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

private class ScrollBarDragHandler(
    private val scrollBarYOffsetFromScrollState: State<Float>,
    private val scrollBarYOffsetFromDrag: MutableFloatState,
    private val isDraggingScrollBar: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val scrollBarData: MutableState<ScrollBarAnimData>,
    private val handleDraggingJob: MutableState<Job?>,
    private val density: Density,
    private val lazyListState: LazyListState,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Start, end and cancel only set up the offset and toggle the flag; all scrolling happens
        // in onDrag.
        detectDragGestures(
            onDragStart = {
                scrollBarYOffsetFromDrag.floatValue = scrollBarYOffsetFromScrollState.value

                if (isDraggingScrollBar.value.not()) {
                    isDraggingScrollBar.value = true
                }
            },
            onDragEnd = {
                isDraggingScrollBar.value = false
            },
            onDragCancel = {
                isDraggingScrollBar.value = false
            },
            onDrag = { change, dragAmount ->
                handleDragChange(
                    coroutineScope = coroutineScope,
                    scrollBarYOffsetFromDrag = scrollBarYOffsetFromDrag,
                    scrollBarData = scrollBarData,
                    handleDraggingJob = handleDraggingJob,
                    density = density,
                    lazyListState = lazyListState,
                    change = change,
                    dragAmount = dragAmount,
                )
            },
        )
    }

    /**
     * The parameters carry the same values as the class fields of the same names.
     */
    private fun handleDragChange(
        coroutineScope: CoroutineScope,
        scrollBarYOffsetFromDrag: MutableFloatState,
        scrollBarData: MutableState<ScrollBarAnimData>,
        handleDraggingJob: MutableState<Job?>,
        density: Density,
        lazyListState: LazyListState,
        change: PointerInputChange,
        dragAmount: Offset,
    ) {
        // Clamping keeps the thumb on its track. For example, offset 290 plus a drag of 30 with
        // maxYOffset 300 gives 300, and a drag of -400 from 290 gives 0.
        val newDragYOffset = (scrollBarYOffsetFromDrag.floatValue + dragAmount.y)
            .coerceIn(
                minimumValue = 0f,
                maximumValue = scrollBarData.value.maxYOffset * 1f,
            )
        // The offset is stored before launching, so the next drag event builds on this clamped
        // value rather than on the list's real position.
        scrollBarYOffsetFromDrag.floatValue = newDragYOffset

        // The earlier scroll job is cancelled first, so during fast drags only the most recent
        // offset ends up applied to the list.
        handleDraggingJob.value.cancelSafe()

        handleDraggingJob.value = coroutineScope.launch {
            scrollToDragPosition(
                newDragYOffset = newDragYOffset,
                density = density,
                lazyListState = lazyListState,
                scrollBarData = scrollBarData,
            )
        }

        // The change is consumed so that other pointer handlers do not also react to this drag.
        change.consume()
    }
}
