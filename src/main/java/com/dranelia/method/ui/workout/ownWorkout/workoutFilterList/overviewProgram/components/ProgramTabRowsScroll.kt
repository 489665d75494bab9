/*
 * Animates a pager to a fixed tab index when invoked; because it suspends, it must run inside a
 * coroutine.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components

import androidx.compose.foundation.pager.PagerState

class ProgramTabRowsScroll(
    private val pagerState: PagerState,
    private val tabIndex: Int
) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(tabIndex)
    }
}
