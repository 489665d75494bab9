/*
 * Fades a strength set's alpha to fully opaque over 400ms, but only for sets flagged to fade in.
 * Being a suspend function, it must run inside a coroutine and returns when the animation ends.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryStrengthSetUiData

/**
 * Fade in the set alpha
 * @param setData: EditHistoryStrengthSetUiData
 * @param alpha: Animatable<Float, AnimationVector1D>
 */
suspend fun fadeInSetAlpha(
    setData: EditHistoryStrengthSetUiData,
    alpha: Animatable<Float, AnimationVector1D>,
) {
    // If the flag is false, the alpha keeps whatever value the caller gave it.
    if (setData.shouldFadeIn) {
        alpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 400)
        )
    }
}
