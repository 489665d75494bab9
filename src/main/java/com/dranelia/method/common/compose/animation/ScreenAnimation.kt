/*
 * Gives a translation fraction for screen entry animations. For SLIDE_UP the value starts at 1,
 * waits delay milliseconds, then tweens to 0 over duration milliseconds. Every other ScreenAnim
 * value returns 0 at once, with no animation.
 */
package com.dranelia.method.common.compose.animation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.dranelia.method.common.compose.utils.ScreenAnim
import kotlinx.coroutines.delay

@Composable
fun animateTranslateValue(
    animState: ScreenAnim,
    duration: Int = 300,
    delay: Long = 0L
): Float {
    when (animState) {
        ScreenAnim.SLIDE_UP -> {
            var state by remember {
                mutableFloatStateOf(1f)
            }

            // Keyed on Unit, so the drop to 0 starts once when the composable enters composition
            // and does not restart on recomposition.
            LaunchedEffect(Unit) {
                delay(delay)
                state = 0f
            }

            return animateFloatAsState(
                targetValue = state,
                animationSpec = tween(duration),
                label = "translation"
            ).value
        }

        else -> return 0f
    }
}
