/*
 * Holds the set, reps and weight column widths for a strength-set row, all zero by default.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class EditStrengthSetDimensionData(
    val setWidth: Dp = 0.dp,
    val repsWidth: Dp = 0.dp,
    val weightWidth: Dp = 0.dp
)
