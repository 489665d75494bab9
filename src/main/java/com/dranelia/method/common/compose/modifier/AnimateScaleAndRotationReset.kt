/*
 * Returns the caller's animatables to neutral, scale to 1 and rotation to 0, with each animation
 * taking 300 ms.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateScaleAndRotationReset(
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    rotationAnimatable: Animatable<Float, AnimationVector1D>,
) {
    scaleAnimatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(300),
    )
    // Starts only after the scale animation completes, because animateTo suspends until then, so
    // the whole reset takes about 600 ms.
    rotationAnimatable.animateTo(
        targetValue = 0f,
        animationSpec = tween(300),
    )
}
