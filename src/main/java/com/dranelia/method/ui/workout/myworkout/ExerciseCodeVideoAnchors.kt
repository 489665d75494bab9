/*
 * Constrains an element to exerciseCode's row and to the right of exerciseCode. Its end depends on
 * the item: videoIcon's start when there is a video, otherwise the parent's end.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.dranelia.method.ui.uimodel.MyExerciseUiModel

private class ExerciseCodeVideoAnchors(
    private val exerciseCode: ConstrainedLayoutReference,
    private val item: MyExerciseUiModel,
    private val videoIcon: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(exerciseCode.top)
        scope.bottom.linkTo(exerciseCode.bottom)
        scope.start.linkTo(exerciseCode.end)
        scope.end.linkTo(
            if (item.hasVideo) {
                videoIcon.start
            } else {
                scope.parent.end
            }
        )
        // The width fills whichever horizontal span was chosen above.
        scope.width = Dimension.fillToConstraints
    }
}
