/*
 * Shows a bottom sheet inside a full-screen dialog and places it by a vertical pixel offset from
 * the top of the window, where the window height means hidden and 0 means fully open. On entry it
 * slides up to an initial height from the settings, it rises to full height when the keyboard
 * appears, and it follows vertical drags on the handle and, if the settings allow, on the content.
 * Back press, a tap outside, a true dismissState and a drag release that does not expand all
 * animate the sheet down and call onDismiss once. Several coroutines share sheetState, and it also
 * tells overlayContent whether the sheet is visible.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.common.compose.keyboard.isKeyboardVisible
import com.dranelia.method.common.compose.modifier.singleClick.singleClick

import kotlinx.coroutines.launch

import kotlin.math.max
import kotlin.math.roundToInt

@Composable
fun AppBottomSheet(
    modifier: Modifier = Modifier,
    dismissState: Boolean,
    settings: AppBottomSheetSettingsData = AppBottomSheetSettingsData(),
    dragHandler: @Composable (Modifier) -> Unit,
    overlayContent: (@Composable (BoxScope, isSheetVisible: Boolean) -> Unit)? = null,
    onDismiss: () -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    // offsetY starts at this value, so the sheet is first composed just below the visible window.
    val fullHeightPx = windowInfo.containerSize.height.toFloat()
    val halfScreenHeightPx = fullHeightPx / 2
    val scope = rememberCoroutineScope()

    var sheetState by remember { mutableStateOf(AppBottomSheetState.CLOSED) }
    var offsetY by remember { mutableFloatStateOf(fullHeightPx) }
    // This is computed once, so it does not follow later window resizes. For example, a 2400 px
    // window at density 2.75 gives 2400 - 275 = 2125.
    val maxOffsetYToDismiss = remember { fullHeightPx - 100 * density.density }
    val keyboardVisible = isKeyboardVisible()

    // Sets CLOSED before animating, so the overlay gets isSheetVisible = false at once. When an
    // overlay is present, the 200 ms delay lets that happen before the sheet moves. onDismiss runs
    // when the offset crosses the threshold, not when the animation ends, and the flag keeps later
    // frames from calling it again.
    fun closeAndDismiss() {
        scope.launch {
            sheetState = AppBottomSheetState.CLOSED
            var dismissed = false
            animate(
                initialValue = offsetY,
                targetValue = fullHeightPx,
                animationSpec = tween(
                    durationMillis = 400,
                    delayMillis = if (overlayContent != null) 200 else 0
                )
            ) { value, _ ->
                offsetY = value
                if (!dismissed && value >= maxOffsetYToDismiss) {
                    dismissed = true
                    onDismiss()
                }
            }
        }
    }

    LaunchedEffect(Unit) {
        // The state is HALF whichever branch below picks the target.
        sheetState = AppBottomSheetState.HALF
        val targetInitialOffset = if (settings.initialHeightPercent > 0f) {
            // The percent takes priority over the pixel setting. The hidden fraction is capped at
            // 0.9, and the sheet is lifted a further 50 dp. For example, 0.6 of 2400 px at density
            // 2.75 gives 2400 * 0.4 - 137.5 = 822.5.
            max(fullHeightPx * (1f - settings.initialHeightPercent).coerceIn(0f, 0.9f) - 50 * density.density, 0f)
        } else if (settings.initialHeightPx > 0f) {
            fullHeightPx - settings.initialHeightPx
        } else {
            // With neither setting, the sheet stays at the hidden offset.
            fullHeightPx
        }

        animate(
            initialValue = offsetY,
            targetValue = targetInitialOffset,
            animationSpec = tween(durationMillis = 400, delayMillis = 0)
        ) { value, _ ->
            offsetY = value
        }
    }

    // This only reacts to the keyboard appearing. Hiding the keyboard leaves the sheet at full
    // height.
    LaunchedEffect(keyboardVisible) {
        if (keyboardVisible) {
            sheetState = AppBottomSheetState.FULL
            animate(
                initialValue = offsetY,
                targetValue = 0f,
                animationSpec = tween(durationMillis = 400, delayMillis = 0)
            ) { value, _ ->
                offsetY = value
            }
        }
    }

    // Runs on the first composition and whenever the flag changes, and closes only while the flag
    // is true.
    LaunchedEffect(dismissState) {
        if (dismissState) {
            closeAndDismiss()
        }
    }

    // Drag modifier
    @Composable
    fun Modifier.drag(): Modifier = draggable(
        orientation = Orientation.Vertical,
        state = rememberDraggableState { delta ->
            offsetY = (offsetY + delta).coerceIn(0f, fullHeightPx)
        },
        onDragStopped = {
            scope.launch {
                // Only a release from HALF above mid-screen expands. For example, with a 2400 px
                // window, a release at 1000 goes to 0, and a release at 1300, or any release from
                // FULL, closes the sheet.
                val targetOffset = if (sheetState == AppBottomSheetState.HALF &&
                    offsetY < halfScreenHeightPx
                ) {
                    sheetState = AppBottomSheetState.FULL
                    0f
                } else {
                    sheetState = AppBottomSheetState.CLOSED
                    fullHeightPx
                }
                var dismissed = false
                animate(
                    initialValue = offsetY,
                    targetValue = targetOffset,
                    animationSpec = tween(durationMillis = 300, delayMillis = 0)
                ) { value, _ ->
                    offsetY = value
                    // This requires the closing branch, so an expand animation never calls
                    // onDismiss.
                    if (!dismissed && offsetY >= maxOffsetYToDismiss &&
                        sheetState == AppBottomSheetState.CLOSED
                    ) {
                        dismissed = true
                        onDismiss()
                    }
                }
            }
        }
    )

    // Back press and outside taps reported by the dialog go through the same animated close.
    Dialog(
        onDismissRequest = { closeAndDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // The backdrop fills the window above the keyboard. Any tap that the sheet does not
        // consume closes it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .singleClick(onClick = { closeAndDismiss() }),
            contentAlignment = Alignment.TopStart
        ) {
            // The offset lambda is read during layout, so animation frames move the sheet without
            // recomposing it. The empty tap detector consumes taps on the sheet so they never
            // reach the backdrop's click handler.
            Column(
                modifier = Modifier
                    .offset { IntOffset(0, offsetY.roundToInt()) }
                    .pointerInput(Unit) { detectTapGestures { } }
                    .then(modifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The handle can always be dragged. The content can be dragged only when
                // isAllowToDragContent is true.
                val dragHandlerModifier = Modifier.fillMaxWidth().drag()
                dragHandler(dragHandlerModifier)
                val contentModifier = if (settings.isAllowToDragContent) Modifier.drag() else Modifier
                content(contentModifier)
            }

            // The overlay is drawn over the sheet in the backdrop's BoxScope.
            overlayContent?.invoke(this, sheetState != AppBottomSheetState.CLOSED)
        }
    }
}
