package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initializes the loading state for load more functionality.
 *
 * Creates a mutable state for tracking the load more operation, starting as `false`.
 */
internal object LoadMoreStateInitializer : () -> MutableState<Boolean> {
    /**
     * Starts false, so no load more runs until the end of the list is reached.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
