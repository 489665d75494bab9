/*
 * Moves the scroll bar's target x offset. It shows the bar at 0 while the list scrolls, and hides
 * it at the end padding two seconds after scrolling stops. Neither happens while the bar is being
 * dragged.
 */
package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideScrollBarAfterDelay(
    lazyListState: LazyListState,
    hiddenScrollBarEndPadding: Float,
    isDraggingScrollBar: MutableState<Boolean>,
    targetScrollBarXOffset: MutableFloatState
){
    when{
        lazyListState.isScrollInProgress && !isDraggingScrollBar.value && targetScrollBarXOffset.floatValue > 0f -> {
            targetScrollBarXOffset.floatValue = 0f
        }
        // Conditions are checked only before the delay. If the calling coroutine is cancelled
        // during it, the hide assignment never runs.
        !lazyListState.isScrollInProgress && !isDraggingScrollBar.value && targetScrollBarXOffset.floatValue < hiddenScrollBarEndPadding -> {
            delay(2000)
            targetScrollBarXOffset.floatValue = hiddenScrollBarEndPadding
        }
    }
}
