/*
 * Resets zoom only when backToOriginal is true by animating scale back to 1 and then clearing the
 * shared pan offset; when it is false, nothing happens.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * ズーム状態から元に戻したい時。
 */
suspend fun appZoomBackToOriginal(
    backToOriginal: Boolean,
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    targetOffset: MutableState<Offset>,
) {
    if (backToOriginal) {
        scaleAnimatable.animateTo(
            targetValue = 1F,
            animationSpec = tween(durationMillis = 300),
        )
        // Set only after the scale animation finishes, so the content shrinks at its current
        // offset before snapping to zero.
        targetOffset.value = Offset.Zero
    }
}
