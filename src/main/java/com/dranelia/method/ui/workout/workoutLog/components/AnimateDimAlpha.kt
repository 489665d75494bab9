/*
 * Suspends while the dim overlay's alpha fades from 0 up to 0.67 over 500 ms.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateDimAlpha(
    animDimAlpha: Animatable<Float, AnimationVector1D>
){
//                    // animate alpha for the overlay
    if (animDimAlpha.value != 0f) {
        animDimAlpha.snapTo(0f)
    }
    animDimAlpha.animateTo(0.67f, tween(500))
}
