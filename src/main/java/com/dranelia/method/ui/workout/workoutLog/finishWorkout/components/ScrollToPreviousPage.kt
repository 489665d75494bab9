/*
 * Animates the pager one page back and does nothing on the first page, where currentPage minus one
 * is -1 and falls outside the range.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
suspend fun scrollToPreviousPage(pagerState: PagerState) {
    if (pagerState.currentPage - 1 in 0..<pagerState.pageCount) {
        pagerState.animateScrollToPage(page = pagerState.currentPage - 1)
    }
}
