/*
 * Handles one drag gesture on the timer sheet. It sums the vertical movement from press to
 * release, then calls at most one callback, chosen by the sheet state and by whether the total
 * passed the threshold upward or downward.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange

internal suspend fun AwaitPointerEventScope.handleDrag(
    dragThreshold: Float,
    bottomSheetState: BottomSheetState,
    onDragUp: () -> Unit,
    onDragDown: () -> Unit,
    onCloseClicked: () -> Unit,
    accumulatedDrag: MutableFloatState
) {
    val down = awaitFirstDown()
    down.consume()
    // Starting at zero keeps totals from an earlier gesture from counting toward this one.
    accumulatedDrag.floatValue = 0f
    drag(pointerId = down.id, onDrag = { change ->
        accumulatedDrag.floatValue += change.positionChange().y
        change.consume()
    })
    // Screen y grows downward, so upward drags sum negative. For example, with a threshold of 50,
    // a total of -80 from MINIMIZED calls onDragUp, while EXPANDED and HIDDEN ignore it. A total
    // between -50 and 50 does nothing.
    if (accumulatedDrag.floatValue < -dragThreshold) {
        when (bottomSheetState) {
            BottomSheetState.MINIMIZED -> {
                onDragUp()
            }
            BottomSheetState.EXPANDED -> {
            }
            BottomSheetState.HIDDEN -> {
            }
        }
    } else if (accumulatedDrag.floatValue > dragThreshold) {
        when (bottomSheetState) {
            // A downward drag closes a minimized sheet but calls onDragDown for an expanded one.
            BottomSheetState.MINIMIZED -> onCloseClicked()
            BottomSheetState.EXPANDED -> onDragDown()
            BottomSheetState.HIDDEN -> {}
        }
    }
    accumulatedDrag.floatValue = 0f
}
