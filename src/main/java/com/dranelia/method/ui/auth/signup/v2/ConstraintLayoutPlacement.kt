/*
 * Places the sign-up ConstraintLayout's children during the placement phase by handing the scope,
 * the children and their measured placeables to the measurer.
 */
package com.dranelia.method.ui.auth.signup.v2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/** Places the measured children of the sign-up ConstraintLayout.
 */
private class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // All placement is done by measurer.performLayout; this class only carries the measured
        // results into the placement lambda.
        measurer.performLayout(placementScope, measurables, placeableMap)
    }
}
