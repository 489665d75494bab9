/*
 * Halts the intro text's alpha animation and makes the text fully transparent again.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun resetTextAlpha(
    scope: CoroutineScope,
    animTextAlpha: Animatable<Float, AnimationVector1D>
){
    if (scope.isActive) {
        animTextAlpha.stop()
    }
    // Rechecked since stop() suspends and the scope could be cancelled before the snap.
    if (scope.isActive) {
        animTextAlpha.snapTo(0f)
    }
}
