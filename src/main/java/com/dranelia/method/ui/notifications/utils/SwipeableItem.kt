/*
 * A list row that slides its content left to uncover a delete action behind it, driven either by
 * the isReveal flag or by horizontal drags. One Animatable offset in pixels is shared by the
 * LaunchedEffect, the drag handler and the Surface's offset modifier, and it stays between the
 * negative action width and zero. When a drag ends, the row settles fully open or fully closed and
 * then calls onExpanded or onCollapse.
 */
package com.dranelia.method.ui.notifications.utils

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun CustomNotificationSwipeLeftItem(
    isReveal: Boolean,
    modifier: Modifier,
    actionsWidth: Dp,
    deleteIcon: @Composable RowScope.(modifier: Modifier, onPressed: () -> Unit) -> Unit,
    content: @Composable () -> Unit,
    onPressed: () -> Unit,
    onExpanded: () -> Unit,
    onCollapse: () -> Unit,
) {
    val offset = remember { Animatable(0f) }
    // Set when the delete icon is pressed; it turns the background white and is cleared only when
    // isReveal becomes false.
    val deleteIconClicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Negated because revealing moves the content left; for example, 80.dp at density 2 gives
    // -160f.
    val actionWidthPx = with(density) { (-actionsWidth).toPx() }

    // Runs again on each change of isReveal; stop() cancels any running animation before the reset
    // back to zero.
    LaunchedEffect(isReveal) {
        if (isReveal) {
            offset.animateTo(actionWidthPx)
        } else {
            offset.stop()
            deleteIconClicked.value = false
            offset.animateTo(0f)
        }
    }

    Box(
        modifier = modifier
            .background(if (deleteIconClicked.value) Color.White else Color(0xFFDC3F45))
            .singleClick(onClick = onPressed),
        contentAlignment = Alignment.CenterEnd,
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            deleteIcon(Modifier.align(Alignment.CenterVertically)) {
                deleteIconClicked.value = true
            }
        }
        // Remembered on the values it captures, so the same handler instance is reused across
        // recompositions while they stay unchanged.
        val handler = remember(offset, actionWidthPx, scope, onExpanded, onCollapse) {
            PointerInputEventHandler {
                // Drags are clamped at actionWidthPx, so a drag expands the row only if it reached
                // the full width; with -160f, ending a drag at -150f collapses it.
                detectHorizontalDragGestures(
                    onDragEnd = {
                        if (offset.value <= actionWidthPx) {
                            scope.launch {
                                offset.animateTo(actionWidthPx)
                                onExpanded()
                            }
                        } else {
                            scope.launch {
                                offset.animateTo(0f)
                                onCollapse()
                            }
                        }
                    },
                    onHorizontalDrag = { _, dragAmount ->
                        scope.launch {
                            // The offset is kept within [actionWidthPx, 0f]; for example, -150f
                            // plus a dragAmount of -30f snaps to -160f.
                            val newOffset = (offset.value + dragAmount)
                                .coerceIn(actionWidthPx, 0f)
                            offset.snapTo(newOffset)
                        }
                    },
                )
            }
        }
        // The content is shifted by the rounded offset, which uncovers the red box and delete icon
        // at the end of the row.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(offset.value.roundToInt(), 0) }
                .pointerInput(Unit, handler),
        ) { content() }
    }
}
