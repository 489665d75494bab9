/*
 * Composable helpers that watch a LazyListState and report when the list is scrolled to its last
 * item, for driving pagination. Each one derives a value from the layout info, either a flag or a
 * page number. A LaunchedEffect then copies that value into saveable state, so the result survives
 * configuration changes. isLoadMoreState mirrors the latest flag, while rememberMaxLoadMorePage
 * only raises the stored page unless it is reset.
 */
package com.dranelia.method.common.compose.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun isLoadMoreState(
    itemsTotal: Int,
    hasLoadMore: () -> Boolean,
    lazyState: LazyListState
): State<Boolean> {
    val isLoadMore = rememberSaveable {
        mutableStateOf(false)
    }
    val isReachItemLoadMore = remember(lazyState, itemsTotal) {
        derivedStateOf {
            val layoutInfo = lazyState.layoutInfo
            val totalItemsCount = layoutInfo.totalItemsCount
            val lastItemVisible =
                layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val lastItemIndex = lastItemVisible + 1
            // Example: with 20 items laid out and last visible index 19, 19 + 1 = 20 matches. If
            // itemsTotal is 25, the layout count of 20 is below it and the check fails.
            if (lastItemIndex != totalItemsCount
                || totalItemsCount < itemsTotal
            ) {
                return@derivedStateOf false
            }
            // The end has been reached, so the caller's lambda decides whether more can be loaded.
            return@derivedStateOf hasLoadMore.invoke()
        }
    }
    LaunchedEffect(isReachItemLoadMore.value) {
        if (isReachItemLoadMore.value != isLoadMore.value) {
            isLoadMore.value = isReachItemLoadMore.value
        }
    }
    return isLoadMore
}

@Composable
fun rememberMaxLoadMorePage(
    itemsTotal: Int,
    isReset: Boolean = false,
    loadMoreAtPage: () -> Int,
    lazyState: LazyListState
): State<Int> {
    val maxPageLoaded = rememberSaveable {
        // Starts at -1, so any page value of 0 or above is recorded the first time.
        mutableIntStateOf(-1)
    }
    val currentPage = remember(itemsTotal, lazyState) {
        derivedStateOf {
            val layoutInfo = lazyState.layoutInfo
            val totalItemsCount = layoutInfo.totalItemsCount
            val lastItemVisible =
                layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val lastItemIndex = lastItemVisible + 1
            if (lastItemIndex != totalItemsCount
                || totalItemsCount < itemsTotal
            ) {
                return@derivedStateOf -1
            }
            return@derivedStateOf loadMoreAtPage.invoke()
        }
    }

    LaunchedEffect(isReset) {
        // Reset stores 0, not -1, so a later page 0 does not count as higher but any page above it
        // does.
        if (isReset) maxPageLoaded.intValue = 0
    }

    LaunchedEffect(currentPage.value) {
        // When the list is not at its end the derived value is -1, which never exceeds the stored
        // value, so scrolling away keeps the highest page seen.
        if (currentPage.value > maxPageLoaded.intValue) {
            maxPageLoaded.intValue = currentPage.value
        }
    }
    return maxPageLoaded
}
