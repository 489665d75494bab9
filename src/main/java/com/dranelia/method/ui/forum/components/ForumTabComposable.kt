/*
 * Renders one forum tab as a pull-to-refresh list of topics. ForumTabPage shows a centered no-data
 * text when forumId is null; otherwise it collects that forum's screen state, sends a preload
 * request and paged load-more requests from effects, and fills a LazyColumn through
 * buildTopicList. buildTopicList picks the rows from the load state: shimmer placeholders, an
 * error row with reload, an empty message, or one ForumTopicItemContent per topic. The
 * LazyListState comes from the caller and is shared by the list, the visible-index tracking and
 * the load-more check.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.material.ExperimentalMaterialApi::class)

package com.dranelia.method.ui.forum.components

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.list.isLoadMoreState
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * This composable calls onReloadForumScreen, onLoadMoreForumTab and onPreloadDataFrom itself and
 * hands the other callbacks down to the topic rows. isDarkMode defaults to the system theme and
 * picks between the dark and light palettes for text colors.
 */
@Composable
fun ForumTabPage(
    forumId: Int?,
    uiStateProvider: (Int?) -> StateFlow<ForumTabScreenData>,
    lazyState: LazyListState,
    topicAttachmentData: TopicAttachmentConfigData,
    isFloatWorkoutMinimized: Boolean,
    forumExoPlayerPool: ExoPlayerPool,
    onReloadForumScreen: () -> Unit,
    onLoadMoreForumTab: (forumId: Int, page: Int) -> Unit,
    onTopicItemClicked: (Int) -> Unit,
    onEditTopicClicked: (Int) -> Unit,
    onTopicReacted: (Int, TopicReactionEnum) -> Unit,
    onShowReactionClicked: (Int, Int) -> Unit,
    onCommentBtnClicked: (TopicItemUiData) -> Unit,
    onSubscribeTopicClicked: (TopicItemUiData) -> Unit,
    onCreateYourFirstPostClicked: () -> Unit,
    onSignUpChallengeClicked: ((Int) -> Unit)? = null,
    onPreloadDataFrom: (fromIndex: Int, targetForumId: Int) -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme(),
) {

    // The early return comes before any state is collected, so uiStateProvider is only ever called
    // here with a non-null id.
    if (forumId == null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
        ) {
            Text(
                text = stringResource(R.string.no_data),
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle(
                    color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                )
            )
        }
        return
    }

    // uiStateProvider runs again on every recomposition, and collectAsStateWithLifecycle restarts
    // collection whenever it receives a different flow instance.
    val uiState = uiStateProvider(forumId).collectAsStateWithLifecycle().value

    val isLoadingData = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // onRefresh sends the reload request and then clears isLoadingData from a coroutine on this
    // composition's scope. isRefreshing is passed as a lambda, so the flag's value is read when
    // the lambda runs.
    AppPullRefresh(
        modifier = Modifier
            .fillMaxSize(),
        isRefreshing = { isLoadingData.value },
        refreshThreshold = 50.dp,
        onRefresh = {
            onReloadForumScreen()
            scope.launch {
                isLoadingData.value = false
            }
        },
    ) {
        val topicUiItems = uiState.topicUiItems
        val context = LocalContext.current
        val windowInfo = LocalWindowInfo.current
        val density = LocalDensity.current
        // Holds the LazyColumn's bounds in window coordinates. It starts as Rect.Zero until the
        // first layout, is rewritten on every global positioning, and the same state object is
        // passed to every topic row.
        val rowBounds: MutableState<Rect> = remember { mutableStateOf(Rect.Zero) }

        // derivedStateOf notifies readers only when the index of the last visible item changes,
        // not on every scroll offset change. The index is 0 while no item is laid out.
        val currentVisibleIndex = remember {
            derivedStateOf {
                lazyState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            }
        }

        val dataSize = topicUiItems.size
        // hasLoadMore is true whenever at least one topic is loaded, so an empty list never counts
        // as being at its load-more position.
        val shouldLoadMore = isLoadMoreState(
            itemsTotal = dataSize,
            hasLoadMore = { topicUiItems.isNotEmpty() },
            lazyState = lazyState,
        )

        // Runs once per lazyState instance, not on scroll. It sends the last visible index at that
        // moment, which is 0 before the first layout, together with the current forum id.
        LaunchedEffect(lazyState) {
            onPreloadDataFrom(currentVisibleIndex.value, uiState.forumId)
        }

        // This re-runs each time nextPage changes or the list reaches (or leaves) its load-more
        // position, and it only requests a page at that position. A null nextPage is sent as page 0.
        LaunchedEffect(uiState.nextPage, shouldLoadMore.value) {
            if (shouldLoadMore.value) {
                // With nextPage = 3 at the load-more position, this requests page 3. When nextPage
                // later becomes 4, the effect restarts and requests page 4 only if shouldLoadMore
                // is still true.
                onLoadMoreForumTab(uiState.forumId, uiState.nextPage ?: 0)
            }
        }

        // When isFloatWorkoutMinimized is true, the bottom content padding grows from 16.dp to
        // 66.dp.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { layoutCoordinates ->
                    rowBounds.value = layoutCoordinates.boundsInWindow()
                },
            state = lazyState,
            contentPadding = PaddingValues(
                bottom = if (isFloatWorkoutMinimized) 66.dp else 16.dp
            ),
            content = {
                buildTopicList(
                    loadState = uiState.loadState,
                    items = topicUiItems,
                    onLoadMoreForumTab = onLoadMoreForumTab,
                    uiState = uiState,
                    isDarkMode = isDarkMode,
                    onCreateYourFirstPostClicked = onCreateYourFirstPostClicked,
                    pool = forumExoPlayerPool,
                    topicAttachmentData = topicAttachmentData,
                    onTopicItemClicked = onTopicItemClicked,
                    context = context,
                    onEditTopicClicked = onEditTopicClicked,
                    onSubscribedTopicClicked = onSubscribeTopicClicked,
                    onTopicReacted = onTopicReacted,
                    onShowReactionClicked = onShowReactionClicked,
                    onCommentBtnClicked = onCommentBtnClicked,
                    onSignUpChallengeClicked = onSignUpChallengeClicked,
                    density = density,
                    windowInfo = windowInfo,
                    rowBounds = rowBounds,
                )
            }
        )
    }
}

/**
 * Emits the list content for one load state. StandBy adds nothing. Loading, Error and an empty
 * Success each add a single item with a fixed key, and a non-empty Success adds one row per topic.
 * Every callback is forwarded unchanged.
 */
private fun LazyListScope.buildTopicList(
    loadState: ListTopicsLoadState,
    items: List<ForumTabItemData>,
    onLoadMoreForumTab: (forumId: Int, page: Int) -> Unit,
    uiState: ForumTabScreenData,
    isDarkMode: Boolean,
    onCreateYourFirstPostClicked: () -> Unit,
    pool: ExoPlayerPool,
    topicAttachmentData: TopicAttachmentConfigData,
    onTopicItemClicked: (Int) -> Unit,
    context: Context,
    onEditTopicClicked: (Int) -> Unit,
    onSubscribedTopicClicked: (TopicItemUiData) -> Unit,
    onTopicReacted: (Int, TopicReactionEnum) -> Unit,
    onShowReactionClicked: (Int, Int) -> Unit,
    onCommentBtnClicked: (TopicItemUiData) -> Unit,
    onSignUpChallengeClicked: ((Int) -> Unit)? = null,
    density: Density,
    windowInfo: WindowInfo,
    rowBounds: MutableState<Rect>,
) {
    when (loadState) {
        is ListTopicsLoadState.StandBy -> Unit
        is ListTopicsLoadState.Loading -> {
            // The fixed key lets the placeholder be tracked as one item across recompositions
            // while the load state stays Loading.
            item(key = "loading_topics", contentType = { "load_data" }) {
                // Media height scaled from a 390-wide reference width
                val mediaHeight = with(density) {
                    (windowInfo.containerSize.width * 220f / 390f).toDp()
                }
                AppShimmer {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        HorizontalDivider(
                            modifier = Modifier
                                .fillMaxWidth(),
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        // Two placeholder topic rows are drawn under the divider, whatever the
                        // screen height.
                        repeat(2) {
                            ForumTopicItemShimmer(mediaHeight)
                        }
                    }
                }
            }
        }

        is ListTopicsLoadState.Error -> {
            // The failure row fades in, moves and fades out over 250 ms each.
            item(
                key = "load_topics_failed_and_reload",
                contentType = { "load_screen_data_failure" },
            ) {
                LoadFailureAndReload(
                    modifier = Modifier
                        .animateItem(
                            fadeInSpec = tween(250),
                            placementSpec = tween(250),
                            fadeOutSpec = tween(250),
                        )
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    errorMessage = loadState.errMsg,
                    onReload = {
                        onLoadMoreForumTab(uiState.forumId, 1)
                    }
                )
            }
        }

        is ListTopicsLoadState.Success -> {
            // An empty list shows a message only when loading has succeeded. During StandBy or
            // Loading, an empty list shows nothing or the shimmer instead.
            if (items.isEmpty()) {
                item(
                    key = "no_topics",
                    contentType = { "no_topics_item" },
                ) {
                    // Forum id 2 gets the variant that also offers a create-first-post action.
                    // Every other id gets the plain no-data text.
                    if (uiState.forumId == 2) {
                        EmptyScreenForCommunityTab(
                            modifier = Modifier.animateItem(fadeInSpec = tween(500)),
                            isDarkMode = isDarkMode,
                            onCreateYourFirstPostClick = {
                                onCreateYourFirstPostClicked()
                            }
                        )
                    } else {
                        EmptyScreen(
                            modifier = Modifier.animateItem(fadeInSpec = tween(500)),
                            isDarkMode = isDarkMode
                        )
                    }
                }
            } else {
                // Rows are keyed by itemId, and LazyColumn throws on duplicate keys, so item ids
                // must be unique within one list. Each row also receives its index and the full
                // list, the forum id and the shared rowBounds state.
                itemsIndexed(
                    items = items,
                    key = { _, item -> item.itemId },
                ) { index, item ->
                    ForumTopicItemContent(
                        index = index,
                        item = item,
                        list = items,
                        pool = pool,
                        data = topicAttachmentData,
                        isDarkMode = isDarkMode,
                        onTopicItemClicked = onTopicItemClicked,
                        context = context,
                        onEditTopicClicked = {
                            onEditTopicClicked(it)
                        },
                        onSubscribeTopicClicked = {
                            onSubscribedTopicClicked(it)
                        },
                        onTopicReacted = { index, reaction ->
                            onTopicReacted(index, reaction)
                        },
                        onShowReactionClicked = { topicId, index ->
                            onShowReactionClicked(topicId, index)
                        },
                        onCommentBtnClicked = {
                            onCommentBtnClicked(it)
                        },
                        onSignUpChallengeClicked = onSignUpChallengeClicked,
                        onLoadMoreForumTab = onLoadMoreForumTab,
                        forumId = uiState.forumId,
                        state = rowBounds
                    )
                }
            }
        }
    }
}

/**
 * Shows the no-data string as centered text in the same style as the null-forum placeholder. It
 * spans the full width minus 16.dp on each side and has 24.dp of vertical padding.
 */
@Composable
private fun EmptyScreen(
    modifier: Modifier,
    isDarkMode: Boolean,
) {
    val noData = stringResource(R.string.no_data)
    Text(
        text = noData, modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .padding(vertical = 24.dp), style = TextStyle(
            color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            textAlign = TextAlign.Center
        )
    )
}
