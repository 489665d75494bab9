/*
 * Constrains an element to the band under exerciseCode, down to the parent's bottom. Its
 * horizontal edges are linked to exerciseCode's edges.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ExerciseCodeHeightAnchors(
    private val exerciseCode: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(exerciseCode.bottom)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(exerciseCode.start)
        scope.end.linkTo(exerciseCode.end)
        // fillToConstraints stretches the height over the whole gap from exerciseCode's bottom to
        // the parent's bottom.
        scope.height = Dimension.fillToConstraints
    }
}
