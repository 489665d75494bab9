/*
 * Shows the forums page of Settings > Subscriptions from a StateFlow of
 * SubscribedForumSettingsUiData, choosing the shimmer, the list or the reload page by its
 * screenState. The page measures its own height into bottomHeight, so the empty message and the
 * error page can fill it. On success, a ForumItemContent is remembered with the rows, the
 * callbacks and the page's coroutine scope, and the LazyColumn asks it to draw each row by index.
 * ForumInformation and ForumButtons draw a forum's text and its two actions; the buttons launch
 * their taps as coroutines in the scope they are given. A LaunchedEffect waits until the visible
 * rows have slid in and then calls onForumsAnimStarted.
 */
package com.dranelia.method.ui.settings.subscriptions.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.subscriptions.ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION
import com.dranelia.method.ui.settings.subscriptions.SettingsItemAnimState
import com.dranelia.method.ui.settings.subscriptions.SubscribedForumSettingsItemData
import com.dranelia.method.ui.settings.subscriptions.SubscribedForumSettingsUiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The forums page of Settings > Subscriptions: the forums the user is subscribed to, each with its
 * view and subscribe buttons, pulled to reload. Like the hashtags page, the rows slide in as
 * [animSlideForumItems] says, and [onForumsAnimStarted] is told once that animation has played.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SubscriptionsForumPage(
    forumUiState: () -> StateFlow<SubscribedForumSettingsUiData>,
    pageScrollState: LazyListState,
    loadForums: () -> Unit,
    onForumClick: (Int) -> Unit,
    onForumSubscribeToggle: (Int, Boolean) -> Unit,
    animSlideForumItems: SettingsItemAnimState,
    onForumsAnimStarted: () -> Unit,
) {
    // Reading .value here ties the whole function to the state, so each new state recomposes the
    // page, and collection pauses while the lifecycle is below STARTED.
    val uiState = forumUiState().collectAsStateWithLifecycle().value
    val theme = LocalSettingsTheme.current
    val density = LocalDensity.current
    val isDarkMode = isSystemInDarkTheme()
    val coroutineScope = rememberCoroutineScope()
    // Height of the page in dp, written by onGloballyPositioned after layout; it is 0.dp on the
    // first frame, so the empty message and the error page have no height until the page has been
    // measured once.
    var bottomHeight by remember { mutableStateOf(0.dp) }
    // Gap in milliseconds between one row's slide-in and the next. It is handed to
    // ForumItemContent and also used by the wait below, so both must use the same value.
    val delayAnimSlideBetweenItems = 150L

    // As on the hashtags page: once the rows on screen have slid in, the animation is reset.
    LaunchedEffect(uiState.screenState, animSlideForumItems) {
        // The wait runs only when an animation is pending and rows are on screen. It allows one
        // step per visible row plus one slide: with 5 visible rows it is 5 × 150 = 750 ms plus
        // ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION. Rows below the fold do not count. A change of
        // screenState or of the animation state restarts the effect and cancels a wait that has
        // not finished.
        if (animSlideForumItems != SettingsItemAnimState.NONE && uiState.screenState == ScreenStateV2.SUCCESS) {
            val itemAnimCount = pageScrollState.layoutInfo.visibleItemsInfo.size
            delay((itemAnimCount * delayAnimSlideBetweenItems) + ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION)
            onForumsAnimStarted()
        }
    }

    // The pull gesture calls loadForums, the same call the reload page uses. The indicator shows
    // while screenState is REFRESHING.
    AppPullRefresh(
        modifier = Modifier
            .onGloballyPositioned { coordinates ->
                bottomHeight = coordinates.boundsInRoot().let { with(density) { (it.bottom - it.top).toDp() } }
            }
            .fillMaxSize(),
        isRefreshing = { uiState.screenState == ScreenStateV2.REFRESHING },
        onRefresh = loadForums
    ) {
        // LOADING and REFRESHING both show the shimmer, so a pull refresh replaces the list with
        // the skeleton until the load ends.
        when (uiState.screenState) {
            ScreenStateV2.LOADING,
            ScreenStateV2.REFRESHING -> SubscribedForumsPageShimmer()

            ScreenStateV2.SUCCESS -> {
                val items = uiState.forumItems
                // Rebuilt only when one of its keys changes. coroutineScope is not a key, because
                // rememberCoroutineScope returns the same scope across recompositions.
                val content = remember(items, animSlideForumItems, theme, isDarkMode, onForumClick, onForumSubscribeToggle) {
                    ForumItemContent(
                        items = items,
                        animOfForumItems = animSlideForumItems,
                        delayAnimSlideBetweenItems = delayAnimSlideBetweenItems,
                        localTheme = theme,
                        coroutineScope = coroutineScope,
                        isDarkMode = isDarkMode,
                        onViewForumBtnClicked = onForumClick,
                        onSubscribeForumBtnClicked = onForumSubscribeToggle,
                    )
                }
                // Users cannot scroll while the rows slide in; scrolling comes back once
                // animSlideForumItems is NONE again.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = pageScrollState,
                    contentPadding = PaddingValues(vertical = 16.dp),
                    userScrollEnabled = animSlideForumItems == SettingsItemAnimState.NONE
                ) {
                    // With no forums the list holds only this message. Its box takes the measured
                    // page height, so Center puts the text in the middle of the page. The items
                    // call below then adds nothing for a count of 0.
                    if (items.isEmpty()) {
                        item(key = "no_forums") {
                            Box(modifier = Modifier.fillMaxWidth().height(bottomHeight)) {
                                Text(
                                    text = stringResource(R.string.you_are_not_subscribed_to_any_forums),
                                    modifier = Modifier.align(Alignment.Center).padding(horizontal = 16.dp),
                                    style = theme.forumDescriptionStyle.copy(textAlign = TextAlign.Center)
                                )
                            }
                        }
                    }
                    // Rows are keyed by forum id, so a row keeps its state when the list changes
                    // order. Two items with the same forumId would make LazyColumn throw.
                    items(
                        count = items.size,
                        key = { index -> items[index].forumId },
                        contentType = ItemsIndexedContentType(items)
                    ) { index ->
                        with(content) { LazyItem(index) }
                    }
                }
            }

            // The reload page also takes the page height, lets the message run to 20 lines and
            // retries through loadForums.
            ScreenStateV2.ERROR -> {
                LoadFailureAndReload(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(bottomHeight)
                        .padding(horizontal = 16.dp),
                    errorMessage = uiState.errorMessage,
                    maxLines = 20,
                    onReload = loadForums
                )
            }
        }
    }
}

/** A forum's name and last update, then its topic and post counts. */
@Composable
internal fun ForumInformation(item: SubscribedForumSettingsItemData) {
    val theme = LocalSettingsTheme.current
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the name whatever width the date leaves, and a long name ends in an
        // ellipsis instead of pushing the date off the row.
        Text(
            text = item.forumName,
            modifier = Modifier.weight(1f),
            style = theme.forumNameStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.width(8.dp))
        Text(text = item.lastUpdateDate, style = theme.forumLastUpdateStyle, maxLines = 1)
    }
    Spacer(Modifier.height(4.dp))
    // Both counts go into one format string, topics first and then posts.
    Text(
        text = stringResource(R.string.forum_topics_and_posts, item.totalTopics, item.totalPosts),
        style = theme.forumLastUpdateStyle
    )
}

/**
 * View and Subscribe/Unsubscribe: each tap goes out after the short delay of
 * delayedViewForumClick / delayedSubscribeForumClick; while the subscription changes, a spinner
 * stands in for that button.
 */
@Composable
internal fun ForumButtons(
    toUnsubscribe: Boolean,
    loading: Boolean,
    coroutineScope: CoroutineScope,
    isDarkMode: Boolean,
    onViewForumBtnClicked: () -> Unit,
    onSubscribeForumBtnClicked: (Boolean) -> Unit,
) {
    val theme = LocalSettingsTheme.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // View stays tappable even while the subscription is changing. The tap is launched in the
        // caller's scope, so the delayed call runs as a coroutine and not inside composition.
        Text(
            text = stringResource(R.string.view),
            modifier = Modifier
                .singleClick { coroutineScope.launch { delayedViewForumClick(onViewForumBtnClicked) } }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            style = theme.forumNameStyle.copy(color = theme.primary)
        )
        // Only the subscribe button is replaced by the 20dp spinner. The spinner has no click
        // handler, so the change cannot be sent again while it is in flight.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.padding(horizontal = 12.dp).width(20.dp).height(20.dp),
                color = theme.primary,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = stringResource(if (toUnsubscribe) R.string.unsubscribe else R.string.subscribe),
                modifier = Modifier
                    .singleClick {
                        // toUnsubscribe is passed on as it stands: true when the button reads
                        // Unsubscribe.
                        coroutineScope.launch { delayedSubscribeForumClick(onSubscribeForumBtnClicked, toUnsubscribe) }
                    }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                style = theme.forumNameStyle.copy(color = if (toUnsubscribe) theme.itemIconTint else theme.primary)
            )
        }
    }
}

/**
 * Four 120dp placeholder cards, 8dp apart with no gap above the first, in the same 16dp side
 * padding as the rows.
 */
@Composable
private fun SubscribedForumsPageShimmer() {
    val theme = LocalSettingsTheme.current
    AppShimmer {
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
            repeat(4) { index ->
                Spacer(
                    modifier = Modifier
                        .padding(top = if (index == 0) 0.dp else 8.dp)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(120.dp)
                        .shimmerAnimationWithShape(shape = RoundedCornerShape(15.dp), color = theme.itemBg)
                )
            }
        }
    }
}
