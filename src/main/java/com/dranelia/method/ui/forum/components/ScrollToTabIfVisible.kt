/*
 * Animates the pager to a tab index, skipping the scroll when no pages are laid out.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.pager.PagerLayoutInfo
import androidx.compose.foundation.pager.PagerState

suspend fun scrollToTabIfVisible(pagerState: PagerState, tabIndex: Int) {
    val layoutInfo: PagerLayoutInfo = pagerState.layoutInfo

    val isVisible: Boolean = layoutInfo.visiblePagesInfo.isNotEmpty()

    if (isVisible) {
        // Suspends until the animation ends.
        pagerState.animateScrollToPage(tabIndex)
    }
}
