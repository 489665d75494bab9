/*
 * Animates the given scale from its current value toward 5 over 300 ms, suspending the caller
 * until it ends or is cancelled.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateScaleToFive(scaleAnimatable: Animatable<Float, AnimationVector1D>) {
    scaleAnimatable.animateTo(
        targetValue = 5F,
        animationSpec = tween(durationMillis = 300),
    )
}
