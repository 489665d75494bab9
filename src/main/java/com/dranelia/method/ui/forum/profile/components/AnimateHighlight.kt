/*
 * Runs a calendar date's highlight animation from a coroutine, starting later for higher highlight
 * indexes.
 */
package com.dranelia.method.ui.forum.profile.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import com.dranelia.method.ui.forum.profile.model.CalendarDateUiData
import kotlinx.coroutines.delay

internal suspend fun animateHighlight(
    dateUiData: CalendarDateUiData,
    animValue: Animatable<Float, AnimationVector1D>,
) {
    // Unhighlighted dates leave the animated value untouched.
    if (!dateUiData.isHighlighted) return

    // Index 3 waits 300 ms before a 500 ms tween to 1.
    val delayDuration = dateUiData.highlightIndex * 100L // Stagger effect
    delay(delayDuration)
    animValue.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 500)
    )
}
