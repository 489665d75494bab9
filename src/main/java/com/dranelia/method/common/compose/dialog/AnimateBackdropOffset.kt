/*
 * Sets an item's vertical offset to the given value at once: a zero-duration tween makes animateTo
 * jump straight to the target.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun animateBackdropOffset(
    itemYOffset: Animatable<Float, AnimationVector1D>,
    yOffset: Float
) {
    itemYOffset.animateTo(
        targetValue = yOffset,
        animationSpec = tween(durationMillis = 0)
    )
}
