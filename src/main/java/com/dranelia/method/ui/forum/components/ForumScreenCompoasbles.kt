package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.ForumScreenState
import com.dranelia.method.ui.forum.model.ForumSearchUiState
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import com.dranelia.method.ui.forum.model.ForumUiData
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import kotlinx.coroutines.flow.StateFlow

// Forum screen: collects the forum state, keeps the tab pager in step with the selected tab,
// and shows the header followed by the loading, error or forum content.
@Composable
fun ForumScreen(
    screenUiStateProvider: () -> StateFlow<ForumUiData>,
    forumTabUiStateProvider: (forumId: Int) -> StateFlow<ForumTabScreenData>,
    forumExoPlayerPool: ExoPlayerPool,
    onPreloadDataFrom: (forumId: Int, start: Int) -> Unit,
    topicAttachmentData: TopicAttachmentConfigData,

    onGoProBtnPressed: () -> Unit,
    onCreateTopicClicked: () -> Unit,
    onCreateTopicBtnOverlayHidden: () -> Unit,
    searchBoxStateProvider: () -> StateFlow<ForumSearchUiState>,
    onSearchEntered: () -> Unit,
    onSearchValueUpdated: (TextFieldValue) -> Unit,
    onReloadForumScreen: () -> Unit,

    onLoadForumTabIfNotLoaded: (index: Int) -> Unit,
    onLoadMoreForumTab: (forumId: Int, start: Int) -> Unit,
    onSelectedForumPageIndexChanged: (Int) -> Unit,

    onTopicItemClicked: (Int) -> Unit,
    onEditTopicClicked: (topicId: Int) -> Unit,
    onSubscribeTopicClicked: (TopicItemUiData) -> Unit,
    onTopicReacted: (Int, TopicReactionEnum?) -> Unit,
    onShowReactionBottomSheetClicked: (Int, Int) -> Unit,
    onCommentBtnClicked: (prosIndex: Int, consIndex: Int, Int) -> Unit,
    onSignUpChallengeClicked: ((Int) -> Unit)? = null,
) {
    val uiState by screenUiStateProvider().collectAsStateWithLifecycle()
    val localFocusManger = LocalFocusManager.current
    // pageCount never drops below 1, so the pager still has a page while forums is empty during
    // loading or error. initialPage is clamped against the same floor.
    val pagerState = rememberPagerState(
        initialPage = uiState.selectedTabIndex.coerceIn(0, maxOf(uiState.forums.size, 1)),
        pageCount = { maxOf(uiState.forums.size, 1) },
    )
    // The pager follows selectedTabIndex from the state. The equality check skips the scroll when
    // the change came from the pager itself, such as a swipe already reported back below.
    LaunchedEffect(key1 = uiState.selectedTabIndex) {
        if (pagerState.currentPage != uiState.selectedTabIndex ) {
            pagerState.scrollToPage(uiState.selectedTabIndex)
        }
    }

    // Reading currentPage here makes the effect below restart on every page change, reporting each
    // new page to the state holder. Together with the effect above, this keeps the tab index and
    // the pager in step in both directions.
    val currentPage = pagerState.currentPage
    LaunchedEffect(key1 = currentPage) {
        onSelectedForumPageIndexChanged(pagerState.currentPage)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .singleClick {
                // A tap anywhere on the screen clears focus, which drops focus from the search box
                // in the header.
                localFocusManger.clearFocus()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        with(uiState) {
            ForumHeader(
                this,
                searchBoxStateProvider,
                onGoProBtnPressed,
                onCreateTopicClicked,
                onCreateTopicBtnOverlayHidden,

                onSearchEntered,
                onSearchValueUpdated,
            )
        }

        // The header stays visible in every state; only the body below it switches. pagerState is
        // remembered above this branch, so the pager position is kept while the screen moves
        // between Loading, Error and Success.
        when(val state = uiState.screenState) {
            is ForumScreenState.Loading -> {
                ForumTabLayoutShimmer(
                    modifier = Modifier.fillMaxSize(),
                )
            }
            is ForumScreenState.Error -> {
                LoadFailureAndReload(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    errorMessage = state.message,
                    onReload = { onReloadForumScreen() }
                )
            }
            is ForumScreenState.Success -> {
                // The content gets the same pagerState that the effects above scroll and observe.
                ForumScreenContent(
                    uiState,
                    pagerState = pagerState,
                    forumTabUiStateProvider = forumTabUiStateProvider,

                    forumExoPlayerPool = forumExoPlayerPool,
                    onPreloadDataFrom = onPreloadDataFrom,
                    topicAttachmentData = topicAttachmentData,

                    onReloadForumScreen = onReloadForumScreen,
                    onLoadForumTabIfNotLoaded = onLoadForumTabIfNotLoaded,
                    onLoadMoreForumTab = onLoadMoreForumTab,

                    onTopicItemClicked = onTopicItemClicked,
                    onEditTopicClicked = onEditTopicClicked,
                    onTopicReacted = onTopicReacted,
                    onShowReactionBottomSheetClicked = onShowReactionBottomSheetClicked,
                    onCommentBtnClicked = onCommentBtnClicked,
                    onSubscribeTopicClicked = onSubscribeTopicClicked,
                    onSignUpChallengeClicked = onSignUpChallengeClicked,
                )
            }
        }
    }
}
