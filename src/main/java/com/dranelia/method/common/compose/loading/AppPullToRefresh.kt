/*
 * Wraps content in a Material pull-to-refresh box. Three overloads take the refreshing flag as a
 * plain Boolean, a composable lambda, or a StateFlow. Each one remembers a pull-refresh state
 * built from the flag, the threshold and the callback, then attaches it to a Box through the
 * pullRefresh modifier. The content is drawn first and the indicator is overlaid at top center, so
 * the caller must set the flag back to false when the refresh ends.
 */
package com.dranelia.method.common.compose.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow

@Composable
@ExperimentalMaterialApi
fun AppPullRefresh(
    modifier: Modifier,
    isRefreshing: Boolean,
    refreshThreshold: Dp = 80.dp,
    onRefresh: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {

    val state = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh,
        refreshThreshold = refreshThreshold
    )
    Box(modifier.pullRefresh(state)) {
        // Box stacks children in order, so content comes before the indicator to keep the
        // indicator drawn on top.
        content()
        PullRefreshIndicator(
            modifier = Modifier.align(Alignment.TopCenter),
            refreshing = isRefreshing,
            state = state
        )
    }

}

@Composable
@ExperimentalMaterialApi
fun AppPullRefresh(
    modifier: Modifier,
    isRefreshing: @Composable () -> Boolean,
    iShowPullIndicator:Boolean=true,
    refreshThreshold: Dp = 80.dp,
    onRefresh: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {

    val state = rememberPullRefreshState(
        refreshing = isRefreshing(),
        onRefresh = onRefresh,
        refreshThreshold = refreshThreshold
    )
    Box(modifier.pullRefresh(state)) {
        content()
        // When this is false the drag still calls onRefresh, but no spinner appears.
        if (iShowPullIndicator)
        PullRefreshIndicator(
            modifier = Modifier.align(Alignment.TopCenter),
            refreshing = isRefreshing(),
            state = state
        )
    }

}

/**
 * The default threshold here is 50.dp rather than 80.dp, so a shorter drag starts a refresh.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun AppPullRefresh(
    modifier: Modifier,
    refreshStateProvider: () -> StateFlow<Boolean>,
    refreshThreshold: Dp = 50.dp,
    onRefresh: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // The flow is collected only while the lifecycle is at least started, and its current value
    // drives both the state and the indicator.
    val isRefreshing = refreshStateProvider().collectAsStateWithLifecycle().value
    val state = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh,
        refreshThreshold = refreshThreshold
    )
    Box(modifier.pullRefresh(state)) {
        content()
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = state,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }

}
