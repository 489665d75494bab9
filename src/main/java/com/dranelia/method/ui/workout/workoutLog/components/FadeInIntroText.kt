/*
 * Fades the intro text in once the overlay rect animation is done: alpha snaps to 0, waits, then
 * tweens to 1.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

suspend fun fadeInIntroText(
    animTextAlpha: Animatable<Float, AnimationVector1D>,
    overlayRectAnimDuration: Int,
    introTextAlphaAnimDuration:Int,
){
    // set alpha first to 0
    animTextAlpha.snapTo(0f)
    // Waiting the overlay duration keeps the text invisible until that animation ends.
    delay(overlayRectAnimDuration.toLong())
    animTextAlpha.animateTo(1f, tween(introTextAlphaAnimDuration))
}
