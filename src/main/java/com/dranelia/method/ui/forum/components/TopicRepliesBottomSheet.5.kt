@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.compose.list.rememberMaxLoadMorePage
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.LoadMoreCommentUiData
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.StateFlow

/**
 * Lays out the refreshable list of replies and starts its loading and scrolling effects.
 * */
@Composable
private fun TopicRepliesContent(
    data: TopicAttachmentConfigData,
    pool: ExoPlayerPool,
    isDarkMode: Boolean,
    onPreloadDataFrom: (Int) -> Unit,
    repliesContentStateProvider: () -> StateFlow<TopicRepliesPageUiState>,
    onReloadTopicData: (Int) -> Unit,
    onMoreOptionsClicked: (Long, Long, Boolean) -> Unit,
    onLoadCommentsAtPage: (Int, Int) -> Unit,
    onLoadRepliesAtPage: (Long, Int) -> Unit,
    onHideReplies: (Long) -> Unit,
    onReacted: (ReplyContentItem, TopicReactionEnum) -> Unit = { _,_-> },
    onReplyBtnClicked: (ReplyContentItem) -> Unit = {},
    onShowReactionsClicked: (Long, Int) -> Unit = { _, _-> },
    onAttachmentItemClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
) {
    val uiState = repliesContentStateProvider().collectAsStateWithLifecycle().value
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    val lazyListState: LazyListState = rememberLazyListState()
    // Remembered, starting at Rect.Zero, so the same holder survives recomposition for the child
    // list.
    val repliesBubbleRootOffset = remember { mutableStateOf(Rect.Zero) }

    val itemsTotal = uiState.uiItems.size

    // Highest "load more" page reached at the end of the list, or -1 when none.
    val loadMoreAtPage by rememberMaxLoadMorePage(
        itemsTotal = itemsTotal,
        isReset = false,
        loadMoreAtPage = {
            (uiState.uiItems.lastOrNull() as? LoadMoreCommentUiData)?.page ?: -1
        },
        lazyState = lazyListState,
    )

    val lastItemIndex by remember {
        // derivedStateOf limits updates to changes of the index rather than every layout pass. The
        // value is 0 while no item is visible.
        derivedStateOf { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
    }

    /**
     * Loads comments each time the reached page changes.
     * */
    LaunchedEffect(Unit) {
        // The flow first emits the current value, so -1 with no "load more" item requests page 0.
        // Reaching page 2 later loads page 3 and passes 2 as the reached page. A page seen twice
        // in a row is not requested again.
        snapshotFlow { loadMoreAtPage }
            .distinctUntilChanged()
            .collect {
                val page = it + 1
                onLoadCommentsAtPage.invoke(page, it)
            }
    }

    /**
     * Scrolls to the requested item when its index is within the list.
     * */
    LaunchedEffect(uiState.scrollToIndex) {
        val dataItems = uiState.uiItems.size
        // A negative index means no scroll is requested, and an index past the current items is
        // skipped. The effect restarts only when the index changes, so asking for the same index
        // again does not scroll a second time.
        if (uiState.scrollToIndex >= 0 && uiState.scrollToIndex < dataItems) {
            lazyListState.animateScrollToItem(index = uiState.scrollToIndex)
        }
    }

    /**
     * Preloads data from the last visible item once scrolling stops.
     * */
    LaunchedEffect(lazyListState){
        // The first emission is false when idle, so a preload also runs once on entry. Keying on
        // the remembered list state keeps this collector alive across recompositions.
        snapshotFlow { lazyListState.isScrollInProgress }
            .collectLatest {
                if (!it) {
                    onPreloadDataFrom.invoke(lastItemIndex)
                }
            }
    }

    AppPullRefresh(
        modifier = Modifier.fillMaxSize(),
        refreshThreshold = 50.dp,
        isRefreshing = { uiState.isRefreshing },
        onRefresh = { onReloadTopicData.invoke(uiState.topicId) },
        content = {
            TopicRepliesContent(
                modifier = Modifier,
                uiState = uiState,
                focusManager = focusManager,
                lazyListState = lazyListState,
                context = context,
                data = data,
                pool = pool,
                isDarkMode = isDarkMode,
                onMoreOptionsClicked = onMoreOptionsClicked,
                onHideReplies = onHideReplies,
                onLoadRepliesAtPage = onLoadRepliesAtPage,
                onReacted = onReacted,
                onReplyBtnClicked = onReplyBtnClicked,
                onLoadCommentsAtPage = onLoadCommentsAtPage,
                onShowReactionsClicked = onShowReactionsClicked,
                onAttachmentItemClicked = onAttachmentItemClicked,
                repliesBubbleRootOffset = repliesBubbleRootOffset,
            )
        }
    )
}
