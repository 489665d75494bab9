/*
 * Constrains an element to sit between the parent's top and exerciseCode's top. Both horizontal
 * edges are linked to exerciseCode's edges, so it is centred over it.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ExerciseCodeAnchors(
    private val exerciseCode: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(exerciseCode.top)
        scope.start.linkTo(exerciseCode.start)
        scope.end.linkTo(exerciseCode.end)
    }
}
