package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.Stroke

/** Corner radius and stroke of a weight unit border. */
internal data class WeightUnitBorderData(
    val radius: CornerRadius,
    val stroke: Stroke,
)
