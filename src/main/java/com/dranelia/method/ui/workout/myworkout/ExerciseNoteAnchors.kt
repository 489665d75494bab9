/*
 * Places an element directly under exerciseNote, starting where exerciseNote starts. Its width is
 * stretched to reach the parent's end, and no bottom link is set.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ExerciseNoteAnchors(
    private val exerciseNote: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(exerciseNote.bottom)
        scope.start.linkTo(exerciseNote.start)
        scope.end.linkTo(scope.parent.end)
        scope.width = Dimension.fillToConstraints
    }
}
