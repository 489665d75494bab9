/*
 * Places an element directly under exerciseName, starting where exerciseName starts. Its width is
 * stretched to reach the parent's end, and no bottom link is set.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ExerciseNameAnchors(
    private val exerciseName: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(exerciseName.bottom)
        scope.start.linkTo(exerciseName.start)
        scope.end.linkTo(scope.parent.end)
        scope.width = Dimension.fillToConstraints
    }
}
