/*
 * Shows content in a window popup whose appearance and removal are animated, keeping the window
 * alive until the exit transition ends.
 */
package com.dranelia.method.common.compose.popup

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Composable
fun TranslationPopup(
    popupState: PopupState,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: IntOffset = IntOffset.Zero,
    properties: PopupProperties = PopupProperties(
        focusable = true
    ),
    content: @Composable () -> Unit
) {
    // Starting from false makes the first display animate in, and targetState is set again on
    // every recomposition to match popupState.visible.
    val visibleState = remember { MutableTransitionState(false) }
        .apply { targetState = popupState.visible }

    // Keep the popup shown until the exit animation has finished
    if (visibleState.currentState || visibleState.targetState) {
        Popup(
            offset = offset,
            onDismissRequest = onDismissRequest,
            properties = properties
        ) {
            // The same visibleState is passed down, so the check above sees currentState become
            // false once the shrink and fade finish.
            TransitionPopupContent(modifier = modifier, visibleState = visibleState, content = content)
        }
    }
}
