/*
 * Renders a forum topic feed as a lazy column whose rows depend on the view model's load state: an
 * empty loading item, an error item with a reload action, an empty-state message, or one row per
 * UI item. Two snapshot-flow effects watch the scroll state. One asks for the next page when the
 * trailing load-more item becomes the last visible row. The other passes the last visible index to
 * a preload callback when scrolling starts or stops. The list's window bounds go into one shared
 * state object handed to every row, and the helpers below draw the empty states, a load-more
 * failure row and a shimmer placeholder.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dranelia.method.ui.forum.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.model.ForumTopicLoadMore
import com.dranelia.method.ui.forum.model.ForumTopicLoadMoreFailed
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Scroll-triggered loads call onLoadMoreTopics with uiState.nextPage and false, while the error
 * item's reload calls it with page 1 and true. Items added by headComposableList come before the
 * state-dependent items, so they count toward the layout's totalItemsCount and the visible indices
 * used below.
 */
@Composable
fun TopicsListComposable(
    modifier: Modifier,
    topicsViewModel: BaseTopicsViewModel,
    topicViewModel: TopicViewModelV2,
    attachmentDimensionData: TopicAttachmentConfigData,
    forumExoPlayerPool: ExoPlayerPool,
    scrollState: LazyListState = rememberLazyListState(),
    onPreloadDataFrom: (Int) -> Unit,
    headComposableList: (LazyListScope.() -> Unit)? = null,
    onLoadMoreTopics: (nextPage: Int, isReload: Boolean) -> Unit,
    onSignUpChallengeClicked: (() -> Unit)? = null,
    onCreateYourFirstPostClick: () -> Unit = {},
    isDarkMode: Boolean,
    currentTabInCommunity: Int? = null,
) {
    // Reading .value during composition makes the list recompose on every emitted load state;
    // lifecycle-aware collection pauses while the lifecycle is below started.
    val loadTopicsState: ListTopicsLoadState = topicsViewModel.listTopicsLoadState
        .collectAsStateWithLifecycle().value
    val uiState = topicsViewModel.listTopicsUiState.collectAsStateWithLifecycle().value
    val context = LocalContext.current
    // Holds Rect.Zero until the first layout pass. The same MutableState instance is given to
    // every row, so rows read the latest bounds instead of a copy taken when they were composed.
    val componentCoordinate: MutableState<Rect> = remember { mutableStateOf(Rect.Zero) }
    // True when the load-more placeholder is the last visible item of the list
    val isLast = remember(uiState.listOfUiItems.size) {
        derivedStateOf {
            // A nextPage of zero or less means no further page exists, so the load-more trigger
            // can never fire.
            if (uiState.nextPage <= 0) false
            else {
                val layoutInfo = scrollState.layoutInfo
                val totalItemsCount = layoutInfo.totalItemsCount
                val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()
                // Example: with 12 items laid out and the last visible index 11, 11 + 1 == 12, so
                // the last item is on screen; with nothing visible, the null falls back to 0 and
                // this holds only when the total is 1.
                val isLastItemVisible = (lastItem?.index ?: 0) + 1 == totalItemsCount
                // When the layout still reports fewer items than the UI list holds, for example
                // right after new data arrives and before it is measured, the visible-index check
                // would be stale, so it reports false.
                if (totalItemsCount < uiState.listOfUiItems.size) return@derivedStateOf false
                // Only a trailing ForumTopicLoadMore triggers loading; a trailing
                // ForumTopicLoadMoreFailed is retried only through that row's own button.
                isLastItemVisible && uiState.listOfUiItems.lastOrNull() is ForumTopicLoadMore
            }
        }
    }

    LaunchedEffect(uiState.nextPage) { // Requests the next page once the load-more item is reached
        // snapshotFlow emits the current value as soon as the effect starts, and the effect
        // restarts whenever nextPage changes. So if the load-more item is still visible after a
        // page arrives, the next page is requested at once without any further scroll.
        snapshotFlow { isLast.value }
            .distinctUntilChanged()
            .collect {
                // Both conditions are checked against the uiState captured when this effect
                // launched, which carries the nextPage this effect is keyed on.
                if (it && uiState.nextPage > 0) {
                    onLoadMoreTopics(
                        uiState.nextPage,
                        false
                    )
                }
            }
    }

    // Remembered without a key, so it keeps reading the scrollState from the first composition; it
    // yields 0 when no item is visible.
    val lastVisibleIndex = remember {
        derivedStateOf {
            val layoutInfo = scrollState.layoutInfo
            layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }
    }

    // Reports the last visible index to the preload callback whenever the scrolling state changes
    LaunchedEffect(scrollState) {
        // The flow emits the initial scrolling flag and then every change of it, so the callback
        // runs once at launch and again each time a scroll starts or ends. Before the first
        // layout, that first call receives index 0.
        snapshotFlow { scrollState.isScrollInProgress }
            .collectLatest {
                onPreloadDataFrom(lastVisibleIndex.value)
            }
    }

    // Fires on every placement change, keeping componentCoordinate in window coordinates for the
    // rows that read it.
    val modifier1 = modifier.onGloballyPositioned {
        componentCoordinate.value = it.boundsInWindow()
    }

    LazyColumn(
        modifier1,
        state = scrollState,
        contentPadding = PaddingValues(bottom = 16.dp)
    ) {
        // Head items are emitted first in every load state, so they stay on screen while topics
        // load or fail.
        headComposableList?.invoke(this)

        if (loadTopicsState is ListTopicsLoadState.Loading) {
            // The loading item draws nothing, but its fixed key gives the lazy list a stable slot
            // while later states replace it.
            item(
                key = "loading_topics",
            ) {
            }
        } else if (loadTopicsState is ListTopicsLoadState.Error) {
            item(
                key = "load_topics_failed_and_reload"
            ) {
                LoadFailureAndReload(
                    Modifier
                        .animateItem(fadeInSpec = tween(250))
                        .fillMaxWidth(1f)
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    errorMessage = loadTopicsState.errMsg
                ) {
                    // Retrying after a full failure restarts from page 1 and flags the request as
                    // a reload rather than a page append.
                    onLoadMoreTopics(1, true)
                }
            }
        } else if (loadTopicsState is ListTopicsLoadState.Success) {
            if (uiState.listOfUiItems.isEmpty()) {
                item(
                    key = "no_topics"
                ) {
                    // Tab value 2 shows the create-first-post variant; any other value, including
                    // null, shows the plain no-data message.
                    if (currentTabInCommunity == 2) {
                        EmptyScreenForCommunityTab(
                            modifier = Modifier.animateItem(
                                fadeInSpec = tween(500)
                            ),
                            isDarkMode = isDarkMode,
                            onCreateYourFirstPostClick = { onCreateYourFirstPostClick() }
                        )
                    } else {
                        EmptyScreen(
                            modifier = Modifier.animateItem(
                                fadeInSpec = tween(500)
                            ),
                            isDarkMode = isDarkMode
                        )
                    }
                }
            } else {
                // Keys come from itemId; the lazy list requires these keys to be unique, so two
                // items with the same id in listOfUiItems would fail at composition.
                itemsIndexed(uiState.listOfUiItems, key = { _, item ->
                    item.itemId
                }) { index, item ->
                    with(
                        TopicsListItemContent(
                            items = uiState.listOfUiItems,
                            forumExoPlayerPool = forumExoPlayerPool,
                            attachmentDimensionData = attachmentDimensionData,
                            isDarkMode = isDarkMode,
                            listTopicsUiState = uiState,
                            topicsViewModel = topicsViewModel,
                            localContext = context,
                            topicViewModel = topicViewModel,
                            onSignUpChallengeClicked = { onSignUpChallengeClicked?.invoke() },
                            onLoadMoreTopics = onLoadMoreTopics,
                            listViewCoordinates = componentCoordinate
                        )
                    ) { invoke(index) }
                }
            }
        }
    }

    // Placed after the list and outside the load-state branches, so these sheets and dialogs are
    // composed in every load state.
    ForumTabBottomSheetsAndDialogs(
        topicViewModel,
        topicsViewModel,
        forumExoPlayerPool,
        isDarkMode,
    )
}



/**
 * The incoming modifier, which carries the item animation from the caller, is applied to both
 * texts rather than to the Column; the Column sets its own top and side padding. The spacer and
 * button are emitted after the Column, directly into the caller's item content.
 */
@Composable
fun EmptyScreenForCommunityTab(
    modifier: Modifier,
    isDarkMode: Boolean,
    onCreateYourFirstPostClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = 60.dp)
            .padding(horizontal = 38.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The palette is picked once and used for both texts.
        val colors = if (isDarkMode) darkDraneliaColors else lightDraneliaColors
        Text(
            modifier = modifier,
            text = stringResource(R.string.no_posts_yet),
            style = TextStyle(
                color = colors.primaryTextColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            modifier = modifier.fillMaxWidth(),
            text = stringResource(R.string.no_posts_description),
            style = TextStyle(
                color = colors.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        )
    }
    Spacer(modifier = Modifier.height(80.dp))
    CreateYourFirstPostButton(
        modifier =
            Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        textModifier = Modifier.padding(vertical = 14.dp),
        sharedColor = if (isDarkMode) {
            Color(0xFF42DEB9)
        } else {
            Color(0xFF00A687)
        },
        borderColor = if (isDarkMode) {
            Color(0xFF42DEB9)
        } else {
            Color(0xFF00A687)
        },
        textColor = Color(if (isDarkMode) 0xFF1C1C1E else 0xFFFFFFFF),
        buttonText = stringResource(R.string.create_your_first_post),
        onButtonClick = { onCreateYourFirstPostClick() }
    )
}

/**
 * A pill-shaped button: the border and then the background are clipped to a circle shape, and taps
 * on the whole box are routed through singleClick to onButtonClick.
 */
@Composable
private fun CreateYourFirstPostButton(
    modifier: Modifier,
    textModifier: Modifier,
    sharedColor: Color,
    borderColor: Color,
    textColor: Color,
    buttonText: String,
    onButtonClick: () -> Unit = {},
) {
    Box(
        modifier.border(
            width = 1.dp,
            shape = CircleShape,
            color = borderColor
        )
            .background(color = sharedColor, shape = CircleShape)
            .singleClick { onButtonClick.invoke() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = textModifier.align(
                alignment = Alignment.Center
            ),
            text = buttonText,
            color = textColor,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp
            )
        )
    }
}

/**
 * The caller's modifier is applied first, so its animation covers the padded, full-width text.
 */
@Composable
private fun EmptyScreen(
    modifier: Modifier,
    isDarkMode: Boolean
) {
    val colors = if (isDarkMode) darkDraneliaColors else lightDraneliaColors
    Text(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(1f)
            .padding(vertical = 24.dp),
        text = stringResource(R.string.no_data),
        style = TextStyle(
            color = colors.primaryTextColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            textAlign = TextAlign.Center
        )
    )
}

/**
 * The retry action passes the failed item's own nextPage back, so the page retried is the one
 * recorded when the load failed, not whatever page the list holds now.
 */
@Composable
fun TopicListLoadMoreFailed(
    modifier: Modifier = Modifier,
    item: ForumTopicLoadMoreFailed, isDarkMode: Boolean, onLoadMore: (nextPage: Int) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 16.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val colors = if (isDarkMode) darkDraneliaColors else lightDraneliaColors
        Text(
            text = "Failed to load the next page. Please try again!",
            style = TextStyle(
                color = colors.primaryTextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Clip and background come before the click handler, and the inner padding comes after it,
        // so the whole rounded pill, padding included, responds to taps.
        Text(
            text = "Retry",
            modifier = Modifier
                .clip(shape = RoundedCornerShape(16.dp))
                .background(
                    color = colorResource(
                        R.color.error_load_failed_reload_button_bg
                    ),
                    shape = RoundedCornerShape(16.dp)
                )
                .singleClick { onLoadMore(item.nextPage) }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            style = TextStyle(
                color = colorResource(R.color.error_load_failed_reload_button_text),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp
            ),
        )
    }
}

/**
 * A ColumnScope extension that emits its blocks straight into the caller's column: a top row with
 * a circle, two short bars and one small block pushed to the far end, then a bar, a wide block, a
 * full-width block as tall as attachmentHeight, two pills side by side and a divider.
 */
@Composable
fun ColumnScope.ForumTopicItemShimmer(attachmentHeight: Dp) {
    Spacer(modifier = Modifier.height(8.dp))
    Row(
        Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(45.dp)
                .clip(CircleShape)
                .shimmerAnimationWithShape(shape = CircleShape)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column {
            Spacer(
                Modifier
                    .size(70.dp, 15.dp)
                    .shimmerAnimationWithShape(shape = RoundedCornerShape(4.dp))
            )
            Spacer(
                Modifier
                    .height(4.dp)
            )
            Spacer(
                Modifier
                    .size(45.dp, 13.dp)
                    .shimmerAnimationWithShape(shape = RoundedCornerShape(4.dp))
            )
        }
        // The weighted spacer takes all leftover width, pushing the last block to the row's end.
        Spacer(Modifier.weight(1f))
        Spacer(
            Modifier
                .size(19.dp, 21.dp)
                .shimmerAnimationWithShape(shape = RoundedCornerShape(4.dp))
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
    Spacer(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .size(160.dp, 15.dp)
            .shimmerAnimationWithShape(shape = RoundedCornerShape(4.dp))
    )
    Spacer(modifier = Modifier.height(8.dp))
    Spacer(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 2.dp)
            .fillMaxWidth()
            .height(45.dp)
            .shimmerAnimationWithShape(shape = RoundedCornerShape(4.dp))
    )
    Spacer(modifier = Modifier.height(8.dp))
    // Unlike the other blocks, this one has no horizontal padding, so it spans the full width of
    // the parent column, with a height set only by attachmentHeight.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(attachmentHeight)
            .shimmerAnimationWithShape(shape = RoundedCornerShape(4.dp))
    )
    Spacer(modifier = Modifier.height(8.dp))
    Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.Top) {
        Spacer(
            modifier = Modifier
                .size(142.dp, 26.dp)
                .shimmerAnimationWithShape(shape = CircleShape)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Spacer(
            modifier = Modifier
                .size(51.dp, 26.dp)
                .shimmerAnimationWithShape(shape = CircleShape)
        )
    }
    Spacer(modifier = Modifier.height(11.dp))
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
    )
}
