/*
 * Writes to a MutableState owned by the caller, so readers recompose on both changes.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Keeps the refreshing flag raised for one second.
 */
internal class ForumTabRefreshAction(
    private val isRefreshing: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        isRefreshing.value = true
        delay(1000L)
        // Skipped if the coroutine is cancelled during the delay, which leaves the flag true.
        isRefreshing.value = false
    }
}
