/*
 * Suspending helpers that animate a Float Animatable, used for scale or rotation, to a target over
 * a 10 ms tween.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateScaleTo(
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    targetValue: Float
) {
    // Suspends the caller until the animation ends.
    scaleAnimatable.animateTo(targetValue, tween(10))
}

suspend fun animateRotationTo(
    rotationAnimatable: Animatable<Float, AnimationVector1D>,
    targetRotation: Float
) {
    rotationAnimatable.animateTo(targetRotation, tween(10))
}
