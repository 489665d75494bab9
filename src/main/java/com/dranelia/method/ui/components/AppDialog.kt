/*
 * Shows a full-screen dialog whose content scales and fades in after a short delay and out again
 * before the caller is told it is gone. A saveable three-state flag drives both a LaunchedEffect
 * and an AnimatedContent: it starts null, becomes true after timeDialogGone, and becomes false on
 * any dismiss. Once false, onDialogGone runs after the same delay. The Dialog stays composed until
 * the caller stops calling this function.
 */
package com.dranelia.method.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.common.compose.modifier.singleClick.singleClick

import kotlinx.coroutines.delay

/**
 * content gets onDismiss so it can close itself with the same exit path as a back press or an
 * outside tap.
 */
@Composable
fun AppDialogV2(
    dismissOnTouchOutside: Boolean = true,
    dismissOnBackPress: Boolean = true,
    timeDialogGone: Long = 200L,
    onDialogGone: () -> Unit,
    content: @Composable BoxScope.(onDismiss: () -> Unit) -> Unit
) {
    // null: not shown yet, true: shown, false: hiding before onDialogGone
    val visibleState = rememberSaveable { mutableStateOf<Boolean?>(null) }
    val visible = visibleState.value
    // Keyed on visible, so a dismiss during the first delay cancels the pending switch to true.
    LaunchedEffect(visible) {
        if (visible == null) {
            delay(timeDialogGone)
            visibleState.value = true
        } else if (visible == false) {
            // This wait lets the exit transition run before the caller is notified.
            delay(timeDialogGone)
            onDialogGone()
        }
    }
    // Keying on the state object keeps one lambda across recompositions.
    val onDismiss = remember(visibleState) { { visibleState.value = false } }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnTouchOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        AnimatedContent(
            targetState = visible,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = {
                (fadeIn(tween(300)) + scaleIn(
                    initialScale = 0.2f,
                    animationSpec = tween(300)
                )).togetherWith(fadeOut(tween(250)) + scaleOut(
                    targetScale = 0.2f,
                    animationSpec = tween(250)
                ))
            },
            label = "show_hide_dialog"
        ) { visible ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (dismissOnTouchOutside) {
                            // Taps that content does not consume land here and dismiss, without a
                            // ripple.
                            Modifier.singleClick(showRipple = false, onClick = onDismiss)
                        } else {
                            Modifier
                        }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // For null or false the box is empty, so the animation runs between nothing and
                // content.
                if (visible == true) {
                    content(onDismiss)
                }
            }
        }
    }
}
