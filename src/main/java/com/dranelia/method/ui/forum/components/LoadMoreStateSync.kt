package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

/**
 * Synchronizes the load more state with whether the load more item has been reached.
 *
 * Only writes [isLoadMore] when its value differs from [isReachItemLoadMore].
 */
internal class LoadMoreStateSync(
    private val isLoadMore: MutableState<Boolean>,
    private val isReachItemLoadMore: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Writes only when the values differ, so repeated runs with the same value leave
        // isLoadMore untouched. The scope argument is not read.
        if (isReachItemLoadMore.value != isLoadMore.value) {
            isLoadMore.value = isReachItemLoadMore.value
        }
    }
}
