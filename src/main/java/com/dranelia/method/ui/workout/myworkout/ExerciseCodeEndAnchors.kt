/*
 * Constrains an element to exerciseCode's row and pins it to the parent's end. With no start link,
 * it keeps its own width against that edge.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ExerciseCodeEndAnchors(
    private val exerciseCode: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(exerciseCode.top)
        scope.bottom.linkTo(exerciseCode.bottom)
        scope.end.linkTo(scope.parent.end)
    }
}
