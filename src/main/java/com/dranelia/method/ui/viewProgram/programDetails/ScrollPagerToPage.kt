/*
 * Suspends until the pager's animated scroll to the given page index ends.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPagerToPage(
    pagerState: PagerState,
    index: Int,
) {
    pagerState.animateScrollToPage(
        page = index,
    )
}
