/*
 * Two composable checks for whether the soft keyboard is showing. The first reads the IME bottom
 * inset during composition. The second listens to the view's global layout passes and stores the
 * IME visibility in remembered state.
 */
package com.dranelia.method.common.compose.keyboard

import android.view.ViewTreeObserver
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

@Composable
fun keyboardAsState(): Boolean {
    val density = LocalDensity.current

    // 0.dp rounds to 0 px, so this is true whenever the IME inset has any positive height.
    return rememberUpdatedState(
        WindowInsets.ime.getBottom(density) > density.run { 0.dp.roundToPx() }
    ).value
}

@Composable
fun isKeyboardVisible(): Boolean {
    val keyboardState = remember { mutableStateOf(false) }

    val view = LocalView.current

    DisposableEffect(view) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val insets = ViewCompat.getRootWindowInsets(view)
            // When root insets are not available (null), the previous value is kept rather than
            // reset to false.
            keyboardState.value = insets?.isVisible(WindowInsetsCompat.Type.ime())
                ?: keyboardState.value
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Removing the listener on dispose, or when the view changes and the effect restarts,
        // stops it writing to state that is no longer composed.
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    return keyboardState.value
}
