/*
 * Fades a strength set in only once: if its shouldFadeIn flag is set, alpha animates to 1 over 400
 * ms.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthSet

internal suspend fun fadeInSetAlpha(
    setData: ECWExerciseStrengthSet,
    alpha: Animatable<Float, AnimationVector1D>
) {
    if (setData.shouldFadeIn.value) {
        alpha.animateTo(1f, animationSpec = tween(400))
        // Cleared only after the animation finishes; cancellation makes animateTo throw, leaving
        // the flag set to retry.
        setData.shouldFadeIn.value = false
    }
}
