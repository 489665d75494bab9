/*
 * Brings an item's vertical offset back to 0 with a 300 ms tween, suspending until the animation
 * finishes or is cancelled.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun animateItemOffsetToZero(itemYOffset: Animatable<Float, AnimationVector1D>) {
    itemYOffset.animateTo(
        targetValue = 0f,
        animationSpec = tween(durationMillis = 300)
    )
}
