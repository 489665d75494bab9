/*
 * Shows or hides the scroll bar by setting its target horizontal offset: 0 is shown and the end
 * padding is hidden.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun hideScrollBarAfterDelay(
    lazyListState: LazyListState,
    hiddenScrollBarEndPadding: Float,
    isDraggingScrollBar: MutableState<Boolean>,
    targetScrollBarXOffset: MutableFloatState,
) {
    when {
        // Scrolling shows the bar at once, unless the user is dragging it.
        lazyListState.isScrollInProgress &&
            isDraggingScrollBar.value.not() &&
            targetScrollBarXOffset.floatValue > 0 -> {
            targetScrollBarXOffset.floatValue = 0f
        }

        !lazyListState.isScrollInProgress &&
            isDraggingScrollBar.value.not() &&
            targetScrollBarXOffset.floatValue < hiddenScrollBarEndPadding -> {
            // The suspend point makes hiding cancellable: if the calling coroutine is cancelled
            // within two seconds, the bar stays visible.
            delay(2000L)
            targetScrollBarXOffset.floatValue = hiddenScrollBarEndPadding
        }
    }
}
