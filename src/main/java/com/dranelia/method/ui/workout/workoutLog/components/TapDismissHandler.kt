/*
 * Handles taps on the intro overlay by clearing the text box size and the spike drawing data, then
 * calling onDismiss.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.mivivex.DrawSpikeUiData

internal class TapDismissHandler(
    private val onDismiss: () -> Unit,
    private val introTextBoxSize: MutableState<Size>,
    private val drawSpikeUiData: MutableState<DrawSpikeUiData?>
): PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps listening until pointer input is cancelled, so every tap repeats
        // this reset, and both states are already cleared when onDismiss runs.
        detectTapGestures(
            onTap = {
                introTextBoxSize.value = Size.Zero
                drawSpikeUiData.value = null
                onDismiss()
            }
        )
    }
}
