/*
 * Animates the pager to tabIndex only when it lies in 0 until pageCount, and ignores other values.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToTab(tabIndex: Int, pagerStateProvider: () -> PagerState) {
    if (tabIndex >= 0 && tabIndex < pagerStateProvider().pageCount)
        pagerStateProvider().animateScrollToPage(tabIndex)
}
