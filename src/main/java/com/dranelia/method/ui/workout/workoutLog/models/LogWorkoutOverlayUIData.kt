/*
 * Pairs a Compose Rect with literal text and a resource id; the defaults are zero or empty.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import androidx.compose.ui.geometry.Rect

data class LogWorkoutOverlayUIData(
    val rect: Rect = Rect.Zero,
    val text: String = "",
    val textResId: Int = 0
)
