/*
 * Brings an item's vertical offset back to 0 over a 300 ms tween and suspends the caller until it
 * settles.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun animateItemOffsetToZero2(itemYOffset: Animatable<Float, AnimationVector1D>) {
    itemYOffset.animateTo(
        targetValue = 0f,
        animationSpec = tween(durationMillis = 300)
    )
}
