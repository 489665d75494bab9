/*
 * Wraps Measurer2.performLayout as a placement lambda. It forwards the placement scope together
 * with the stored measurables and the placeable map, whose entries may be null.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PlaceMeasurablesAction(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
