/*
 * Keeps a corner radius and a stroke together for drawing a weight unit border.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.Stroke

private data class WeightUnitBorderData(
    val radius: CornerRadius,
    val stroke: Stroke,
)
