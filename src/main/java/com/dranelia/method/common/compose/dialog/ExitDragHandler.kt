/*
 * Turns pointer drags into axis-specific callbacks: each drag delta is added to the shared
 * dragToExit state, and the running total goes to the horizontal or the vertical callback,
 * whichever axis is larger. When the gesture ends or is cancelled, the total is reset to zero
 * before onDragComplete runs, so the next gesture starts from the origin.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

private class ExitDragHandler(
    private val onDragComplete: () -> Unit,
    private val dragToExit: MutableState<Offset>,
    private val onDragInHorizontal: (Float) -> Unit,
    private val onDragInVertical: (Float) -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = {
                dragToExit.value = Offset.Zero
                onDragComplete()
            },
            onDragCancel = {
                dragToExit.value = Offset.Zero
                onDragComplete()
            },
            onDrag = { _, offset ->
                dragToExit.value += offset
                // Report the accumulated drag along its dominant axis
                if (abs(dragToExit.value.x) > abs(dragToExit.value.y)) {
                    onDragInHorizontal(dragToExit.value.x)
                } else {
                    // Ties go here: an accumulated offset of (5, -5) reports -5 as vertical.
                    onDragInVertical(dragToExit.value.y)
                }
            }
        )
    }
}
