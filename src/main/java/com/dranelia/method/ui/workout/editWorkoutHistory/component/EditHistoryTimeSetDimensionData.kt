/*
 * Holds layout sizes for a timed-set row: the three widths default to zero, the remove button and
 * paddings to fixed sizes.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class EditHistoryTimeSetDimensionData(
    val setWidth: Dp = 0.dp,
    val minutesWidth: Dp = 0.dp,
    val secondsWidth: Dp = 0.dp,
    val removeButtonSize: Dp = 16.dp,
    val setsPadding: Dp = 8.dp,
    val timeUnitSpacePadding: Dp = 13.dp
)
