/*
 * Shows caller content in a full-size Compose dialog whose content fades in and scales up from
 * 0.2, then fades out and scales back down, with separate enter and exit durations. The content is
 * visible only while the caller's provider returns true and a local flag, set after the first
 * composition, is also true. AppDialogWrapper fills in defaults and forwards everything to
 * DialogAnimatedVisibility. Back presses and outside clicks only invoke the optional listener, so
 * the dialog window stays in composition until the caller removes it.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun DialogAnimatedVisibility(
    dialogVisibleProvider: () -> Boolean,
    isDismissOnBackPress: Boolean = true,
    isDismissOnClickOutside: Boolean = true,
    showingDialogContentAnimTime: Int,
    hidingDialogContentAnimTime: Int,
    onDismissListener: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Starts hidden and becomes visible after the first composition so the enter animation runs
    val isVisible = remember {
        mutableStateOf(false)
    }
    // A Unit key makes this effect run once each time the dialog enters composition, so the flag
    // flips from false to true only on that first pass.
    LaunchedEffect(Unit) {
        isVisible.value = true
    }
    // Keyed on the listener, so the same lambda is kept across recompositions until the listener
    // changes. With a null listener, a dismiss request does nothing.
    val onDismissHandler: () -> Unit = remember(onDismissListener) {
        { onDismissListener?.invoke() }
    }
    // Turning off usePlatformDefaultWidth lets the window span the screen, so the full-size Column
    // centres the content on the whole screen.
    Dialog(
        onDismissRequest = onDismissHandler,
        properties = DialogProperties(
            dismissOnBackPress = isDismissOnBackPress,
            dismissOnClickOutside = isDismissOnClickOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The provider is called during composition, so any state it reads triggers
            // recomposition. With the wrapper defaults, true gives a 300 ms enter and false a 200
            // ms exit, while the window stays open.
            AnimatedVisibility(
                visible = dialogVisibleProvider.invoke() && isVisible.value,
                enter = fadeIn(
                    tween(durationMillis = showingDialogContentAnimTime),
                    initialAlpha = 0f
                ) + scaleIn(
                    animationSpec = tween(
                        durationMillis = showingDialogContentAnimTime
                    ),
                    initialScale = 0.2f
                ),
                exit = fadeOut(
                    tween(durationMillis = hidingDialogContentAnimTime),
                    targetAlpha = 0f,
                ) + scaleOut(
                    animationSpec = tween(durationMillis = hidingDialogContentAnimTime),
                    targetScale = 0.2f,
                ),
                label = "animation_show_hide_dialog"
            ) {
                content.invoke()
            }
        }
    }
}

/**
 * Defaults to always visible, with a 300 ms show time and a 200 ms hide time.
 */
@Composable
fun AppDialogWrapper(
    dialogVisibleProvider: () -> Boolean = { true },
    isDismissOnBackPress: Boolean = true,
    isDismissOnClickOutside: Boolean = true,
    showingDialogContentAnimTime: Int = 300,
    hidingDialogContentAnimTime: Int = 200,
    onDismiss: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Arguments are passed by position, so they must keep the callee's parameter order.
    DialogAnimatedVisibility(
        dialogVisibleProvider,
        isDismissOnBackPress,
        isDismissOnClickOutside,
        showingDialogContentAnimTime,
        hidingDialogContentAnimTime,
        onDismiss,
    ) {
        content.invoke()
    }
}
