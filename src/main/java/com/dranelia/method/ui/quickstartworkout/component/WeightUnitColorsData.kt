/*
 * Pairs the colours a weight unit uses when unselected and selected.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.ui.graphics.Color

internal data class WeightUnitColorsData(
    val unselected: Color,
    val selected: Color,
)
