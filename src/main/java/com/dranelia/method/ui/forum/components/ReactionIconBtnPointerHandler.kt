/*
 * Handles pointer input for a reaction icon button using detectTapGestures. A long press calls
 * onLongClick directly. A tap is routed through the single-click listener, which decides whether
 * onClick runs.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener

private class ReactionIconBtnPointerHandler(
    private val onLongClick: () -> Unit,
    private val singleClickEventListener: SingleClickEventListener,
    private val onClick: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = {
                onLongClick()
            },
            onTap = { pressPosition ->
                handleTap(singleClickEventListener = singleClickEventListener, onClick = onClick, pressPosition = pressPosition)
            },
        )
    }

    private fun handleTap(
        singleClickEventListener: SingleClickEventListener,
        onClick: () -> Unit,
        pressPosition: Offset,
    ) {
        // onClick is handed to processEvent as a lambda rather than called here, so the listener
        // controls whether and when it runs.
        singleClickEventListener.processEvent { onClick() }
    }
}
