/*
 * Bundles a corner radius with a stroke style for drawing a rounded outline.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.Stroke

internal data class WeightUnitBorderData(
    val radius: CornerRadius,
    val stroke: Stroke
)
