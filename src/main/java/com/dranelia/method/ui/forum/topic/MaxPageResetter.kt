/*
 * Sets the shared max-loaded page to 0 when isReset is true, and otherwise leaves it as it is.
 */
package com.dranelia.method.ui.forum.topic

import androidx.compose.runtime.MutableIntState

internal class MaxPageResetter(
    private val isReset: Boolean,
    private val maxPageLoaded: MutableIntState
) {
    suspend fun reset() {
        if (isReset) {
            maxPageLoaded.intValue = 0
        }
    }
}
