/*
 * Raises the shared max-loaded page to the current page but never lowers it. With a max of 3,
 * current page 5 gives 5, while current page 2 keeps 3.
 */
package com.dranelia.method.ui.forum.topic

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

internal class MaxPageUpdater(
    private val maxPageLoaded: MutableIntState,
    private val currentPage: State<Int>
) {
    suspend fun update() {
        if (currentPage.value > maxPageLoaded.intValue) {
            maxPageLoaded.intValue = currentPage.value
        }
    }
}
