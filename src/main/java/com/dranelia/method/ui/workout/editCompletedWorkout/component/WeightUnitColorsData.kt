/*
 * Pairs the unselected and selected colors of a weight unit.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.ui.graphics.Color

private data class WeightUnitColorsData(
    val unselected: Color,
    val selected: Color,
)
