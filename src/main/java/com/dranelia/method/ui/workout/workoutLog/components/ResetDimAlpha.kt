/*
 * Stops the dim overlay's alpha animation and returns the overlay to fully transparent.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun resetDimAlpha(
    scope: CoroutineScope,
    animDimAlpha: Animatable<Float, AnimationVector1D>
){
    if (scope.isActive) {
        animDimAlpha.stop()
    }
    // Activity is checked again because stop() suspends, and the scope may be cancelled meanwhile.
    if (scope.isActive) {
        animDimAlpha.snapTo(0f)
    }
}
