/*
 * Suspends while the pager animates to the page at tabIndex.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.components

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToTab(pagerState: PagerState, tabIndex: Int) {
    pagerState.animateScrollToPage(tabIndex)
}
