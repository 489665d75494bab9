package com.dranelia.method.ui.forum.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.modifier.bottomShadow
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import com.dranelia.method.ui.forum.model.ForumUiData
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
internal fun ForumScreenContent(
    uiState: ForumUiData,
    pagerState: PagerState,
    forumTabUiStateProvider: (Int) -> StateFlow<ForumTabScreenData>,
    forumExoPlayerPool: ExoPlayerPool,
    onPreloadDataFrom: (start: Int, end: Int) -> Unit,
    topicAttachmentData: TopicAttachmentConfigData,
    onReloadForumScreen: () -> Unit,
    onLoadForumTabIfNotLoaded: (position: Int) -> Unit,
    onLoadMoreForumTab: (position: Int, page: Int) -> Unit,
    onTopicItemClicked: (position: Int) -> Unit,
    onEditTopicClicked: (position: Int) -> Unit,
    onTopicReacted: (position: Int, reaction: TopicReactionEnum) -> Unit,
    onShowReactionBottomSheetClicked: (position: Int, reactionsCount: Int) -> Unit,
    onCommentBtnClicked: (position: Int, type: Int, channelId: Int) -> Unit,
    onSubscribeTopicClicked: (data: TopicItemUiData) -> Unit,
    onSignUpChallengeClicked: (destinationId: Int) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    val width = with(density) { windowInfo.containerSize.width.toDp() }
    // Computed once with no keys, so the titles stay those of the first `uiState.forums` seen
    // here; a later change to the forum list does not update them.
    val topicTabTitles = remember {
        uiState.forums.map { forum -> forum.title ?: "" }
    }

    // Nothing is drawn without titles, and this return also keeps the later `coerceIn(0..<size)`
    // calls from getting an empty range, which would throw.
    if (topicTabTitles.isEmpty()) return
    // This is a plain set, not state, so adding to it causes no recomposition. It only makes sure
    // each position's load callback fires once while this composition lives.
    val tabLoadedSet = remember { mutableSetOf<Int>() }
    val lazyListStatesList =
        rememberLazyListStateList(pagerState.pageCount.coerceAtLeast(minimumValue = 0))
    // `pageCount` comes from `pagerState` and can differ from the title count, so the page is
    // clamped to a valid tab index.
    val selectedTabIndex = pagerState.currentPage.coerceIn(0..<topicTabTitles.size)
    SecondaryScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = Modifier.bottomShadow(),
        containerColor = colorResource(id = R.color.colorBackground),
        contentColor = colorResource(id = R.color.colorBackground),
        edgePadding = 0.dp,
        indicator = {
            if (pagerState.currentPage in 0..<topicTabTitles.size) {
                Spacer(
                    modifier = Modifier
                        .tabIndicatorOffset(
                            selectedTabIndex = pagerState.currentPage.coerceIn(
                                topicTabTitles.indices
                            ),
                            matchContentWidth = false
                        )
                        .height(1.dp)
                        .background(colorResource(id = R.color.workout_library_primary))
                )
            }
        },
        divider = {},
        tabs = {
            val textMeasurer = rememberTextMeasurer()
            topicTabTitles.forEachIndexed { index, title ->
                val isSelected = pagerState.currentPage == index
                // Keyed by title so the text is measured again only when the title changes. The
                // width is the bold 14sp text plus 16dp on each side, so text measuring 80dp gives
                // 112dp.
                val tabWidth = remember(title) {
                    with(density) {
                        textMeasurer.measure(
                            title,
                            TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        ).size.width.toDp()
                    } + (16.dp * 2)
                }

                Tab(
                    selected = isSelected,
                    selectedContentColor = colorResource(id = R.color.textBase),
                    unselectedContentColor = colorResource(id = R.color.textBase),
                    modifier = Modifier.then(
                        if (isSelected) {
                            // The minimum width is the larger of 60dp and the measured width,
                            // capped at the window width. With the window at 360dp, a 40dp tab
                            // gets 60dp and a 400dp tab gets 360dp.
                            Modifier.widthIn(60.dp.coerceAtLeast(tabWidth).coerceAtMost(width))
                        } else {
                            // Unselected tabs use a 100dp floor instead of 60dp, so a short
                            // title's tab gets narrower when it is selected.
                            Modifier.widthIn(100.dp.coerceAtLeast(tabWidth).coerceAtMost(width))
                        }
                    ),
                    onClick = {
                        if (pagerState.currentPage != index) {
                            scope.launch {
                                // Farther tabs scroll more slowly: 250ms plus 100ms per index,
                                // capped at 1000ms. Index 0 takes 250ms, index 7 takes 950ms, and
                                // index 8 and beyond take 1000ms.
                                pagerState.animateScrollToPage(
                                    index,
                                    animationSpec = tween(
                                        durationMillis = (250 +
                                                (index * 100)
                                                ).coerceAtMost(1000)
                                    )
                                )
                            }
                        }
                    }
                ) {
                    // Kept to one line with an ellipsis, so a title wider than its window-capped
                    // tab is cut off instead of wrapping.
                    Text(
                        text = title,
                        modifier = Modifier.padding(vertical = 12.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        color = colorResource(id = R.color.textBase),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        minLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    )

    // Main Content
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize(),
        beyondViewportPageCount = 0,
        pageSpacing = 8.dp,
        verticalAlignment = Alignment.Top,
        pageContent = { position ->
            LaunchedEffect(pagerState.currentPage) {
                // Each composed page runs this effect when `currentPage` changes. Only the page
                // that became current asks for its data. With `beyondViewportPageCount` at 0,
                // pages next to the current one are not composed ahead of time.
                if (pagerState.currentPage == position) {
                    if (position !in tabLoadedSet) {
                        tabLoadedSet.add(position)
                        onLoadForumTabIfNotLoaded(position)
                    }
                }
            }

            ForumTabPage(
                forumId = uiState.forums.getOrNull(position)?.id,
                uiStateProvider = { forumId -> forumTabUiStateProvider.invoke(forumId ?: -1) },
                lazyState = lazyListStatesList.getOrNull(position) ?: rememberLazyListState(),
                topicAttachmentData = topicAttachmentData,
                isFloatWorkoutMinimized = uiState.isFloatWorkoutMinimized,
                forumExoPlayerPool = forumExoPlayerPool,
                onReloadForumScreen = onReloadForumScreen,
                onLoadMoreForumTab = onLoadMoreForumTab,
                onTopicItemClicked = onTopicItemClicked,
                onEditTopicClicked = onEditTopicClicked,
                onTopicReacted = onTopicReacted,
                onShowReactionClicked = onShowReactionBottomSheetClicked,
                onCommentBtnClicked = { topic ->
                    onCommentBtnClicked(topic.topicId, topic.forumId, topic.numberOfComments)
                },
                onSubscribeTopicClicked = onSubscribeTopicClicked,
                onCreateYourFirstPostClicked = {
                    // Without a MainActivity behind the context the click does nothing.
                    (context.getActivityOrNull() as? MainActivity)?.safeNavigateToId(R.id.CreateTopicFragment)
                },
                onSignUpChallengeClicked = onSignUpChallengeClicked,
                onPreloadDataFrom = { fromIndex, targetForumId -> onPreloadDataFrom(targetForumId, fromIndex) }
            )
        }
    )
}
