/*
 * Shows content in a popup beside its anchor and scales it in and out from the popup edge nearest
 * the anchor. ScalePopupPositionProvider picks the position and reports the chosen side through a
 * callback that writes horizontalAlignment and isTop into popupState. The popup content then reads
 * those two fields to build its transform origin, while popupState.visible drives the transition
 * state handed to ScalePopupContent.
 */
package com.dranelia.method.common.compose.popup

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Composable
fun ScalePopup(
    popupState: PopupState,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(
        focusable = true
    ),
    content: @Composable () -> Unit
){
    // The state starts false, so the first time visible is true it runs from hidden to shown.
    // targetState is reassigned from popupState.visible on every recomposition.
    val transition = remember { MutableTransitionState(false) }.apply {
        targetState = popupState.visible
    }
    // Nothing to show while hidden and not animating
    if (!transition.currentState && !transition.targetState) {
        return
    }

    val density = LocalDensity.current

    val onPopupPositionFound = remember(popupState) {
        { horizontal: Alignment.Horizontal, isOnTop: Boolean ->
            popupState.horizontalAlignment = horizontal
            // The provider passes true when below the anchor was its first choice. isTop then
            // becomes false, which gives origin y 0, so the popup scales from its top edge.
            popupState.isTop = !isOnTop
        }
    }

    Popup(
        popupPositionProvider = ScalePopupPositionProvider(
            contentOffset = offset,
            density = density,
            onPopupPositionFound = onPopupPositionFound
        ),
        onDismissRequest = onDismissRequest,
        properties = properties,
        content = {
            // Scale from the edge of the popup that faces the anchor
            val transformOriginWidth = when (popupState.horizontalAlignment) {
                // Start keeps the popup's left edge at the anchor's left edge, so the scale starts
                // from x 0.
                Alignment.Start -> 0f
                Alignment.CenterHorizontally -> 0.5f
                else -> 1f
            }
            val transformOriginHeight = if (popupState.isTop) 1f else 0f

            ScalePopupContent(
                expandedStates = transition,
                transformOrigin = TransformOrigin(transformOriginWidth, transformOriginHeight),
                content = content
            )
        }
    )
}
