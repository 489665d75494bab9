/*
 * Animates popup content in and out, driven by a transition state that the caller owns and
 * changes.
 */
package com.dranelia.method.common.compose.popup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun TransitionPopupContent(
    modifier: Modifier = Modifier,
    visibleState: MutableTransitionState<Boolean>,
    content: @Composable () -> Unit
) {
    // Remembered so the same transition objects survive recomposition; the content grows downward
    // from its top edge while fading in from fully transparent, both over 200 ms.
    val enter: EnterTransition = remember {
        expandVertically(tween(200), Alignment.Top) + fadeIn(initialAlpha = 0f, animationSpec = tween(200))
    }

    val exit: ExitTransition = remember {
        shrinkVertically(tween(200), Alignment.Top) + fadeOut(targetAlpha = 0f, animationSpec = tween(200))
    }

    // Visibility follows visibleState rather than a plain Boolean, so the caller can read
    // currentState to learn when the exit has finished.
    AnimatedVisibility(visibleState = visibleState, enter = enter, exit = exit) {
        Box(modifier = modifier) {
            content()
        }
    }
}
