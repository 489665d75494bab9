package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.ui.graphics.Color

/** Unselected and selected colors of a weight unit. */
internal data class WeightUnitColorsData(
    val unselected: Color,
    val selected: Color,
)
