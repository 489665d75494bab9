/*
 * Places an element under topLine and against the parent's start. With no end or bottom link, it
 * keeps its own size.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TopLineAnchors(
    private val topLine: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(topLine.bottom)
        scope.start.linkTo(scope.parent.start)
    }
}
