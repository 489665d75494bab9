/*
 * Animates the pager to a tab only when the index is within its pages.
 */
package com.dranelia.method.ui.programsByCategory

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToTab(tabIndex: Int, pagerState: PagerState) {
    if (tabIndex >= 0 && tabIndex < pagerState.pageCount)
        pagerState.animateScrollToPage(tabIndex)
}
