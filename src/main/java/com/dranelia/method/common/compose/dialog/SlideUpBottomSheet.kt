/*
 * Shows content in a full-screen dialog as a bottom-aligned sheet that slides up from below the
 * window on entry and slides back down to close. One float state holds the vertical offset; the
 * entry animation, the close animation and the layout offset all share it. Back press, a tap on
 * the full-screen outer box, or isDismissed turning true all lead to closeAndDismiss, where a
 * shared flag lets onDismiss fire once.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.common.compose.modifier.singleClick.singleClick

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun SlideUpBottomSheet(
    modifier: Modifier = Modifier,
    isDismissed: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val screenHeight = LocalWindowInfo.current.containerSize.height.toFloat()
    val scope = rememberCoroutineScope()

    // Starts at the full window height in pixels, so the sheet is placed below the window before
    // the entry animation runs.
    val offsetY = remember { mutableFloatStateOf(screenHeight) }

    // Computed once: for a 2400 px window at density 3, 2400 - 150 × 3 = 1950 px, so onDismiss
    // fires with the last 150 dp of the slide still to go.
    val maxOffsetYToDismiss = remember {
        screenHeight - 150 * density.density
    }

    val isDismissTriggered = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        animate(
            initialValue = screenHeight,
            targetValue = 0f,
            animationSpec = tween(400)
        ) { value, _ ->
            offsetY.floatValue = value
        }
    }

    // This also runs on first composition, so a sheet created with isDismissed already true starts
    // closing at once.
    LaunchedEffect(isDismissed) {
        if (isDismissed) {
            closeAndDismiss(scope, screenHeight, maxOffsetYToDismiss, onDismiss, offsetY, isDismissTriggered)
        }
    }

    // Outside clicks are off at the dialog level because the full-size Box below fills the dialog
    // and handles taps itself.
    Dialog(
        onDismissRequest = { closeAndDismiss(scope, screenHeight, maxOffsetYToDismiss, onDismiss, offsetY, isDismissTriggered) },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .singleClick(showRipple = false, onClick = {
                    closeAndDismiss(scope, screenHeight, maxOffsetYToDismiss, onDismiss, offsetY, isDismissTriggered)
                })
        ) {
            // The offset lambda reads offsetY during placement, so each animation frame moves the
            // sheet without recomposing this function.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .offset { IntOffset(0, offsetY.floatValue.roundToInt()) }
                    .then(modifier)
            ) {
                content()
            }
        }
    }
}

// Slides the sheet down and calls onDismiss once, as soon as it passes maxOffsetYToDismiss.
private fun closeAndDismiss(
    scope: CoroutineScope,
    screenHeight: Float,
    maxOffsetYToDismiss: Float,
    onDismiss: () -> Unit,
    offsetY: MutableFloatState,
    isDismissTriggered: MutableState<Boolean>
) {
    scope.launch {
        animate(
            initialValue = 0f,
            targetValue = screenHeight,
            animationSpec = tween(400)
        ) { value, _ ->
            offsetY.floatValue = value
            // The flag stops onDismiss from firing again on later frames past the threshold, or
            // during another close animation.
            if (!isDismissTriggered.value && value >= maxOffsetYToDismiss) {
                isDismissTriggered.value = true
                onDismiss()
            }
        }
    }
}
