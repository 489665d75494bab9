/*
 * Builds the forum screen's tab row and its pager pages, and asks for a forum's topics to load
 * when its page becomes the current one. forumTabs draws one Tab per title, each at least a
 * quarter of the container wide, and a click scrolls the shared PagerState. forumPage runs inside
 * a pager and starts an effect keyed on the forum id and the current page. That effect calls
 * loadForumPage, which checks shouldLoadForumPage before calling onPageChange with the index plus
 * one. forumPage then wraps its callbacks and passes them, with the page's list state, to
 * ForumTabPage.
 */
package com.dranelia.method.ui.forum.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.ForumUiData
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.components.AnimatedColorTabText
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * True only when the id is non-null, is not in viewedForumIds, and the pager is showing pageIndex;
 * a null id makes let return null, and the == true comparison turns that into false.
 */
private fun shouldLoadForumPage(
    forumId: Int?,
    pageIndex: Int,
    viewedForumIds: Set<Int>,
    pagerState: PagerState,
): Boolean = forumId?.let { it !in viewedForumIds && pagerState.currentPage == pageIndex } == true

/**
 * getOrNull gives a null id for an index past the end of data.forums, so no load is asked for on a
 * page with no forum. For example, pageIndex 2, whose forum id 7 is unviewed, while page 2 is
 * current, calls onPageChange(3).
 */
private fun loadForumPage(
    data: ForumUiData,
    pageIndex: Int,
    viewedForumIds: Set<Int>,
    pagerState: PagerState,
    onPageChange: (Int) -> Unit,
) {
    if (shouldLoadForumPage(data.forums.getOrNull(pageIndex)?.id, pageIndex, viewedForumIds, pagerState)) {
        onPageChange(pageIndex + 1)
    }
}

/**
 * Tabs are emitted in title order, so a tab's index matches its pager page index, and selection
 * follows pagerState.currentPage.
 */
@Composable
private fun forumTabs(
    tabTitles: List<String>,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    density: Density,
    windowInfoContainerSize: Float,
) {
    tabTitles.forEachIndexed { pageIndex, title ->
        val tabModifier = Modifier
            .composed {
                // 0.dp means the tab is not yet measured, so the first layout uses its natural
                // width until onGloballyPositioned reports a size.
                val cellWidth = remember {
                    mutableStateOf(0.dp)
                }
                // Keying remember on density and container size keeps the same positioning
                // callback across recompositions and rebuilds it only when either value changes.
                this
                    .onGloballyPositioned(remember(density, windowInfoContainerSize) {
                        { coordinates: LayoutCoordinates ->
                            // Each tab is at least a quarter of the container width wide.
                            val tabLayoutSize = density.toDp(coordinates.size.width)
                            // The container size is read as dp: a size of 360 gives 90.dp, so a
                            // tab measured at 70.dp grows to 90.dp, while one at 120.dp stays at
                            // 120.dp.
                            val fourthOfScreen = (windowInfoContainerSize / 4)
                            cellWidth.value = if (tabLayoutSize > fourthOfScreen.dp) tabLayoutSize
                            else fourthOfScreen.dp
                        }
                    })
                    .then(
                        if (cellWidth.value > 0.dp)
                            Modifier.width(cellWidth.value)
                        else
                            Modifier
                    )
            }
            .background(color = colorResource(id = R.color.colorBackground))

        // A click starts scrollToPage in the given scope, which jumps to the page without
        // animating; the lambda is remembered per scope, pager state and index.
        Tab(
            selected = pageIndex == pagerState.currentPage,
            onClick = remember(coroutineScope, pagerState, pageIndex) {
                { coroutineScope.launch { pagerState.scrollToPage(pageIndex) } }
            },
            modifier = tabModifier,
            text = {
                AnimatedColorTabText(
                    text = title,
                    selected = pageIndex == pagerState.currentPage,
                )
            },
        )
    }
}

@Composable
private fun PagerScope.forumPage(
    data: ForumUiData,
    pagerState: PagerState,
    viewedForumIds: Set<Int>,
    onPageChange: (Int) -> Unit,
    topicsFlowFor: (Int) -> StateFlow<*>,
    lazyColumnListStates: ImmutableList<LazyListState>,
    attachmentConfig: TopicAttachmentConfigData,
    playerPool: ExoPlayerPool,
    onRefresh: () -> Unit,
    onVideoAllow: (Int, Int) -> Unit,
    onVideoOpen: (Int) -> Unit,
    onCommentsClick: (Int) -> Unit,
    onRatingChange: (Int, Double) -> Unit,
    onVote: (Int, Boolean) -> Unit,
    onTopicOpened: (Int, Int, Int) -> Unit,
    onTopicMenuClick: (Int) -> Unit,
    context: Context,
    onOpenAuthProfile: (Int) -> Unit,
    onPlayVideo: (Int, Int?) -> Unit,
    pageIndex: Int,
) {
    // forumId is null when data.forums has no entry at pageIndex, and it is still passed on to
    // ForumTabPage.
    val forumId = data.forums.getOrNull(pageIndex)?.id
    // Because it is keyed on the forum id and the current page, the load check reruns when the
    // visible page changes or the forum list changes.
    LaunchedEffect(forumId, pagerState.currentPage) {
        loadForumPage(
            data = data,
            pageIndex = pageIndex,
            viewedForumIds = viewedForumIds,
            pagerState = pagerState,
            onPageChange = onPageChange,
        )
    }

    // When lazyColumnListStates has fewer entries than pages, the page falls back to a list state
    // remembered locally in this composition, not kept in the shared list.
    val listState = lazyColumnListStates.getOrNull(pageIndex) ?: rememberLazyListState()
    val isFloatingPlayerVisible = data.isFloatWorkoutMinimized
    // ForumTabPage gets the same lambda instance until topicsFlowFor itself changes.
    val pageTopicsFlow = remember(topicsFlowFor) {
        { id: Int -> topicsFlowFor(id) }
    }
    // Turns a clicked topic into onTopicOpened's arguments: topic id, forum id and comment count.
    val onTopicSelected = remember(onTopicOpened) {
        { topic: TopicItemUiData ->
            onTopicOpened(topic.topicId, topic.forumId, topic.numberOfComments)
        }
    }
    val onCreateClick = remember(context) {
        {
            // Navigation happens only when the context resolves to a MainActivity; otherwise the
            // click does nothing.
            val activity = context.getActivityOrNull() as? MainActivity
            if (activity != null) activity.safeNavigateToId(R.id.CreateTopicFragment)
        }
    }

    ForumTabPage(
        forumId = forumId,
        topicsFlowFor = pageTopicsFlow,
        listState = listState,
        attachmentConfig = attachmentConfig,
        isFloatingPlayerVisible = isFloatingPlayerVisible,
        playerPool = playerPool,
        onRefresh = onRefresh,
        onVideoAllow = onVideoAllow,
        onVideoOpen = onVideoOpen,
        onCommentsClick = onCommentsClick,
        onRatingChange = onRatingChange,
        onVote = onVote,
        onTopicClick = onTopicSelected,
        onTopicMenuClick = onTopicMenuClick,
        onCreateClick = onCreateClick,
        onUserClick = onOpenAuthProfile,
        onPlayVideo = onPlayVideo,
    )
}
