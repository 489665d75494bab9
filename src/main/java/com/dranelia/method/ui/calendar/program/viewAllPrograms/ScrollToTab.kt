/*
 * Animates the pager to the given page only when it reports at least one visible page; otherwise
 * the call does nothing.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.compose.foundation.pager.PagerState

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun scrollToTab(
                                        pagerStateProvider: () -> PagerState,
                                        tabIndex: Int
                                    ) {
                                        if (pagerStateProvider().layoutInfo.visiblePagesInfo.isNotEmpty()) {
                                            // The provider is called again here, so the scroll
                                            // uses whatever state it returns now.
                                            pagerStateProvider().animateScrollToPage(tabIndex)
                                        }
                                    }
