/*
 * Returns an item's vertical offset to 0 over 300 ms; the call suspends until that animation
 * finishes or is cancelled.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun animateItemOffsetToZero3(itemYOffset: Animatable<Float, AnimationVector1D>) {
    itemYOffset.animateTo(
        targetValue = 0f,
        animationSpec = tween(durationMillis = 300)
    )
}
