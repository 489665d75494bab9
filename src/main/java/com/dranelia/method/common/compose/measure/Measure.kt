/*
 * Measures in two subcomposition passes: the measurement slot yields the largest child width and
 * height, then the content slot is measured under the same constraints, the size goes to the
 * callback, and each content child is placed at the origin of a layout of that size.
 */
package com.dranelia.method.common.compose.measure

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import kotlin.math.max

// Measures measuredComposable (or content when absent), reports its pixel size and lays out content at that size
@Composable
internal fun PxSizeMeasure(
    modifier: Modifier = Modifier,
    onSizeMeasured: (IntSize) -> Unit,
    measuredComposable: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit = {}
) {
    // The policy is rebuilt only when the callback or either composable lambda changes, so
    // unchanged inputs reuse the same policy object.
    val measurePolicy = remember<SubcomposeMeasureScope.(Constraints) -> MeasureResult>(
        onSizeMeasured,
        measuredComposable,
        content
    ) {
        { constraints: Constraints ->
            var layoutSize = IntSize.Zero
            
            // Each child is measured with the parent constraints, and the fold keeps the maximum
            // per axis, e.g. children 40x10 and 20x30 give 40x30; no children leave IntSize.Zero.
            subcompose(
                "measurement",
                measuredComposable ?: content
            ).map { measurable: Measurable ->
                measurable.measure(constraints)
            }.fold(initial = layoutSize) { result, placeable ->
                layoutSize = IntSize(
                    width = max(result.width, placeable.width),
                    height = max(result.height, placeable.height)
                )
                layoutSize
            }
            
            val placeables = subcompose("content", content).map { measurable: Measurable ->
                measurable.measure(constraints)
            }
            
            // Invoked on every measure pass, before placement.
            onSizeMeasured(layoutSize)
            
            layout(
                layoutSize.width,
                layoutSize.height
            ) {
                placeables.forEach { placeable: Placeable ->
                    placeable.placeRelative(0, 0)
                }
            }
        }
    }
    
    SubcomposeLayout(modifier, measurePolicy)
}
