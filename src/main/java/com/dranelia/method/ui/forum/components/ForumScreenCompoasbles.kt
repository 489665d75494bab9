/*
 * Compose UI for the forum screen and its overlays. ForumScreen collects ForumUiData from a
 * StateFlow provider and shows ForumHeader above a body chosen by screenState: a shimmer while
 * loading, a reload prompt on error, or ForumScreenContent on success. The selected tab index in
 * the state and the pager's current page are kept in step both ways by two LaunchedEffects.
 * ForumScreenContent draws a scrollable tab row over a HorizontalPager, and each page asks for its
 * data the first time it becomes the current page. State flows down through provider lambdas and
 * every user action flows back up through callbacks, while ForumForegroundDialog renders the
 * overlay picked by the view model's foregroundDialogState.
 */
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
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.text.AppTextField
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.faqs.FAQFragmentDirections
import com.dranelia.method.ui.forum.model.ForumSearchBoxState
import com.dranelia.method.ui.workoutsHome.components.GoProButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.coerceAtMost
import com.dranelia.method.common.compose.modifier.bottomShadow
import kotlinx.coroutines.launch
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import com.dranelia.method.common.compose.dialog.FullScreenPreview
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.ForumViewModel
import com.dranelia.method.ui.forum.model.ForumForegroundDialogState
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.AppMediaPickerBottomSheetDialog
import unnamed.contactSupport
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.State
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith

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
    // Collected with the lifecycle, so updates are only applied while the lifecycle is at least
    // STARTED, and every new ForumUiData recomposes the whole screen.
    val uiState by screenUiStateProvider().collectAsStateWithLifecycle()
    // Held here so that the tap handler on the outer Column can drop focus from the search field.
    val localFocusManager = LocalFocusManager.current
    // pageCount is a lambda, so the page count follows the forums list on each read. It is floored
    // at one page so the pager still has a page when the forums list is empty.
    val pagerState = rememberPagerState(
        initialPage = uiState.selectedTabIndex.coerceIn(0, maxOf(uiState.forums.size, 1)),
        pageCount = { maxOf(uiState.forums.size, 1) },
    )
    // Drives the pager from the state: when the view model changes selectedTabIndex, for example
    // after a reload, the pager jumps to that page without animating.
    LaunchedEffect(key1 = uiState.selectedTabIndex) {
        // The check skips the scroll when the pager already shows the page, such as when the index
        // change came from the user swiping, and the effect below reported it.
        if (pagerState.currentPage != uiState.selectedTabIndex ) {
            pagerState.scrollToPage(uiState.selectedTabIndex)
        }
    }

    // Reading currentPage here subscribes this composable to page changes, so the effect below
    // restarts on each settled page change.
    val currentPage = pagerState.currentPage
    // Drives the state from the pager: each new current page, whether reached by a swipe or a tab
    // tap, is reported to the view model. Together with the effect above this keeps a two-way sync
    // without a loop, because the guard above stops a scroll to a page that is already shown.
    LaunchedEffect(key1 = currentPage) {
        onSelectedForumPageIndexChanged(pagerState.currentPage)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .singleClick {
                // A tap anywhere on the screen background clears focus, so the search field loses
                // focus when the user taps outside it.
                localFocusManager.clearFocus()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The with block only makes uiState the receiver, so `this` passed to ForumHeader is the
        // current ForumUiData.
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

        // The header is drawn in all three states. Only the area below it switches, so the search
        // field stays usable while the forum list loads or fails.
        when(val state = uiState.screenState) {
            is ForumScreenState.Loading -> {
                ForumTabLayoutShimmer(
                    modifier = Modifier.fillMaxSize(),
                )
            }
            is ForumScreenState.Error -> {
                // The error message comes from the Error state, and the reload button calls the
                // screen-level reload, not a per-tab one.
                LoadFailureAndReload(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    errorMessage = state.message,
                    onReload = { onReloadForumScreen() }
                )
            }
            is ForumScreenState.Success -> {
                // The same pagerState created above is passed down, so the tab row, the pager and
                // the two sync effects all share one page position.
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

// Header at the top of the forum screen: the logo, the profile, calendar and help buttons,
// the create topic button and the search field.
@Composable
private fun ForumHeader(
    data: ForumUiData,
    searchBoxStateProvider: () -> StateFlow<ForumSearchUiState>,
    onGoProClicked: () -> Unit,
    onCreateTopicBtnClicked: () -> Unit,
    onCreateTopicBtnOverlayHidden: () -> Unit,
    onSearchEntered: () -> Unit,
    onSearchValueUpdated: (TextFieldValue) -> Unit,
) {
    // The search box state is collected separately from ForumUiData, so typing or search progress
    // updates only this header and not the whole screen.
    val searchUI = searchBoxStateProvider().collectAsStateWithLifecycle().value
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.logo_with_text_bicolor),
            contentDescription = stringResource(id = R.string.dranelia_logo),
            modifier = Modifier.size(
                width = 111.dp,
                height = 28.dp,
            ),
            contentScale = ContentScale.Fit,
        )
        // The weighted spacer takes all the free width, pushing the button row to the right edge
        // after the logo.
        Spacer(Modifier.weight(1f))
        // The button row scrolls horizontally, so on narrow screens the buttons can be reached by
        // scrolling instead of being squeezed or clipped.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Go Pro button fades and scales in or out over 300 ms each way when showGoProBtn
            // changes, and the buttons to its right slide along with it.
            AnimatedVisibility(
                visible = data.showGoProBtn,
                enter = (fadeIn(animationSpec = tween(300)) + scaleIn(animationSpec = tween(300))),
                exit = (fadeOut(animationSpec = tween(300)) + scaleOut(animationSpec = tween(300))),
            ) {
                GoProButton(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    onClicked = onGoProClicked,
                )
            }
            Image(
                painter = painterResource(id = R.drawable.ic_profile_round),
                contentDescription = stringResource(id = R.string.user_profile_button),
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .singleClick(onClick = remember(context) {
                        {
                            // Navigation only happens when the context resolves to a MainActivity.
                            // Otherwise the tap does nothing. The lambda is remembered per
                            // context, so singleClick keeps the same handler across
                            // recompositions.
                            val activity = context.getActivityOrNull() as? MainActivity
                            activity?.safeNavigateToId(R.id.settingsFragment)
                        }
                    })
                    .padding(7.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.colorSecondary)),
            )

            Image(
                painter = painterResource(id = R.drawable.ic_calendar_round_illustrate_dates),
                contentDescription = stringResource(id = R.string.calendar),
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .singleClick(onClick = remember(context) {
                        {
                            // Same pattern as the profile button: the activity is resolved at tap
                            // time and the calendar destination is opened only if the activity is
                            // a MainActivity.
                            val activity = context.getActivityOrNull() as? MainActivity
                            activity?.safeNavigateToId(R.id.calendarFragment)
                        }
                    })
                    .padding(7.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.colorSecondary)),
            )

            Image(
                painter = painterResource(id = R.drawable.ic_help_round),
                contentDescription = stringResource(id = R.string.help_button),
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .singleClick(onClick = remember(context) {
                        {
                            // The generated directions object supplies both the action id and its
                            // arguments bundle, so the FAQ screen is reached through the global
                            // action rather than a raw destination id.
                            val directions = FAQFragmentDirections.actionGlobalFAQsFragment()
                            val activity = context.getActivityOrNull() as? MainActivity
                            activity?.safeNavigateToId(directions.actionId, directions.arguments)
                        }
                    })
                    .padding(7.5.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.colorSecondary)),
            )

            // The overlay state from ForumUiData decides whether the button shows its overlay.
            // onOverlayHidden lets the view model record that the overlay was dismissed.
            CreateTopicButton(
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(8.dp)),
                overlayState = data.createTopicBtnOverlayState,
                onClicked = onCreateTopicBtnClicked,
                onOverlayHidden = onCreateTopicBtnOverlayHidden,
            )
            // Trailing gap so the last button is not flush against the screen edge, because the
            // outer Row only pads the start.
            Spacer(Modifier.width(9.5.dp))
        }
    }
    // Gap between the header row and the search field below it.
    Spacer(Modifier.height(8.dp))
    // The field is fully controlled: its value comes from the collected search state, and each
    // edit is sent up through onSearchValueUpdated, so the text only changes when the view model
    // emits a new state.
    AppTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        value = searchUI.textFieldValue,
        placeHolderText = stringResource(id = R.string.search),
        placeHolderColor = colorResource(id = R.color.new_text_hint),
        textAlign = TextAlign.Start,
        shape = RoundedCornerShape(6.dp),
        paddingValues = PaddingValues(vertical = 6.dp, horizontal = 0.dp),
        onValueChanged = remember(onSearchValueUpdated) {
            { newValue ->
                onSearchValueUpdated(newValue)
            }
        },
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Search,
        onKeyBoardAction = KeyboardActions(onSearch = remember(onSearchEntered, focusManager) {
            {
                // Pressing the keyboard's search action first starts the search, then clears focus
                // so the field stops taking input while results load.
                onSearchEntered()
                focusManager.clearFocus()
            }
        }),
        focusBorderColor = colorResource(id = R.color.edit_text_border_focused),
        unFocusBorderColor = colorResource(id = R.color.app_search_border_unfocused),
        textColor = colorResource(id = R.color.primary_title_text_color),
        cursorColor = colorResource(id = R.color.primary_title_text_color),
        textStyle = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(letterSpacing = (-0.41).sp),
        headingComposable = {
            Icon(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = stringResource(id = R.string.search),
            )
        },
        trailingComposable = {
            AnimatedContent(
                targetState = searchUI.trailingIconState,
                transitionSpec = remember {
                    {
                        ((fadeIn(animationSpec = tween(300)) + scaleIn(animationSpec = tween(300))) togetherWith
                                (fadeOut(
                                    animationSpec = tween(300)
                                ) + scaleOut(animationSpec = tween(300))))
                    }
                },
                label = "anim_search_box_loading"
            ) {
                // The fixed 28 dp box keeps the same space for the trailing slot in every state,
                // including NONE, so the text area does not change width while the icon animates.
                Box(
                    modifier = Modifier.size(28.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The icon shown depends on trailingIconState: a spinner while searching, a
                    // clear button when there is text to clear, and nothing otherwise.
                    when (it) {
                        ForumSearchBoxState.SEARCHING -> {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(28.dp)
                                    .padding(4.dp),
                                color = colorResource(id = R.color.primary_title_text_color),
                                strokeWidth = 2.dp,
                            )
                        }

                        ForumSearchBoxState.CLEAR_TEXT -> {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_close_round_28),
                                contentDescription = stringResource(id = R.string.clear_all),
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .singleClick(onClick = remember(onSearchValueUpdated) {
                                        {
                                            // Clearing sends an empty TextFieldValue, with no text
                                            // and the cursor at zero, through the same update path
                                            // as typing, so the view model handles it like any
                                            // other edit.
                                            onSearchValueUpdated(TextFieldValue())
                                        }
                                    })
                                    .padding(4.dp),
                                tint = colorResource(id = R.color.primary_title_text_color),
                            )
                        }

                        ForumSearchBoxState.NONE -> {}
                    }
                }
            }
        }
    )
}

/**
 * Tab row plus pager for the loaded forum list. Each pager page shows one forum's topics, and each
 * page index lines up with the same index in uiState.forums and in the tab titles.
 */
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
    onSignUpChallengeClicked: ((destinationId: Int) -> Unit)?,
) {
    // The context is captured for the "create your first post" navigation done inside the page
    // callbacks.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // The window width converted to dp. It is the upper bound for every tab's minimum width below.
    val width = with(density) { windowInfo.containerSize.width.toDp() }
    // Remembered without keys, so the titles are taken from the forums list of the first
    // composition and kept for as long as this composable stays in the tree. A null title becomes
    // an empty tab label.
    val topicTabTitles = remember {
        uiState.forums.map { forum -> forum.title ?: "" }
    }

    // With no titles, nothing below is drawn: no tab row and no pager.
    if (topicTabTitles.isEmpty()) return
    // Pages that have already asked for their data. The set is remembered and changed directly
    // rather than observed, so adding to it never triggers a recomposition. It only stops
    // onLoadForumTabIfNotLoaded from running twice for the same page.
    val tabLoadedSet = remember { mutableSetOf<Int>() }
    // One list state per page, so each forum keeps its own scroll position when the user swipes
    // away and back.
    val lazyListStatesList =
        rememberLazyListStateList(pagerState.pageCount.coerceAtLeast(minimumValue = 0))
    // Clamped into the valid tab indices, so the tab row is never given an index outside its tabs.
    val selectedTabIndex = pagerState.currentPage.coerceIn(0..<topicTabTitles.size)
    SecondaryScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = Modifier.bottomShadow(),
        containerColor = colorResource(id = R.color.colorBackground),
        contentColor = colorResource(id = R.color.colorBackground),
        edgePadding = 0.dp,
        indicator = {
            if (pagerState.currentPage in 0..<topicTabTitles.size) {
                // A 1 dp line under the selected tab. With matchContentSize false it spans the
                // full tab width, not just the text. It is only drawn while the current page is a
                // valid tab index.
                Spacer(
                    modifier = Modifier
                        .tabIndicatorOffset(
                            selectedTabIndex = pagerState.currentPage.coerceIn(
                                topicTabTitles.indices
                            ),
                            matchContentSize = false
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
                // The width the title needs at 14 sp bold, plus 16 dp on each side. For example, a
                // title measured at 40 dp gives 72 dp. It is remembered per title, so the text is
                // measured once and not on every recomposition.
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
                            // A selected tab is at least max(60 dp, measured width), capped at the
                            // window width. With the 72 dp example, its minimum is 72 dp.
                            Modifier.widthIn(60.dp.coerceAtLeast(tabWidth).coerceAtMost(width))
                        } else {
                            // An unselected tab is at least max(100 dp, measured width), capped at
                            // the window width. With the 72 dp example its minimum is 100 dp, so
                            // short titles get wider, easier tap targets.
                            Modifier.widthIn(100.dp.coerceAtLeast(tabWidth).coerceAtMost(width))
                        }
                    ),
                    onClick = {
                        if (pagerState.currentPage != index) {
                            // Tapping the tab that is already shown does nothing. Any other tab
                            // animates the pager, and the effect in ForumScreen then reports the
                            // new page.
                            scope.launch {
                                // The animation is longer for tabs further right: 250 ms plus 100
                                // ms per index, capped at 1000 ms. Index 3 takes 550 ms, and index
                                // 8 would take 1050 ms, so it is capped at 1000 ms.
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
                    // The title is kept to one line and ends with an ellipsis when it is longer
                    // than the tab can show.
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
                // Every composed page runs this effect when the current page changes, but only the
                // page that has become current acts. With beyondViewportPageCount at zero,
                // neighbouring pages are not composed ahead, so a forum is requested only once the
                // user settles on it.
                if (pagerState.currentPage == position) {
                    // The position is added to the set before the callback runs, so a
                    // recomposition during loading cannot send a second request for the same page.
                    if (position !in tabLoadedSet) {
                        tabLoadedSet.add(position)
                        // Called with the page position, not the forum id. The receiver maps the
                        // position to a forum.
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

/**
 * Shows a plain alert with one OK button. If the context does not resolve to an activity, the
 * function returns without showing anything and onDismiss is never called. The dismiss listener
 * runs for every way the dialog closes, whether OK, back press or a tap outside, so onDismiss
 * fires once per shown dialog.
 */
internal fun showDialogSearch(context: Context, title: String, message: String, onDismiss: () -> Unit) {
    val activity = context.getActivityOrNull() ?: return
    val builder = AlertDialog.Builder(activity)
    builder.setTitle(title).setMessage(message)
        .setOnDismissListener { onDismiss() }
        .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
    builder.show()
}

/**
 * Renders whichever overlay foregroundDialogState currently asks for. The media picker and photo
 * preview close through the caller's onDismiss, while the delete and report sheets close through
 * viewModel.closeForegroundDialog. Any other state shows nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForumForegroundDialog(
    viewModel: ForumViewModel,
    onDismiss: () -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme(),
) {
    // Each new dialog state replaces the previous overlay, because the when below matches on the
    // latest collected value.
    val data by viewModel.foregroundDialogState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    when (val state = data) {
        is ForumForegroundDialogState.AddAttachment -> {
            // The sheet state is created only while the AddAttachment state is active, so each
            // time the picker opens it starts from a fresh sheet state.
            val sheetState = rememberModalBottomSheetState()
            val activity = context.getActivityOrNull()
            // The photo count limit and the maximum video length in seconds both come from the
            // dialog state. The picked photos, a camera shot or a picked video are each sent to
            // the matching view model method for the reply being composed. The second video
            // callback argument is ignored.
            AppMediaPickerBottomSheetDialog(
                sheetState = sheetState,
                activity = activity,
                title = stringResource(id = R.string.choose_your_photo),
                description = stringResource(id = R.string.please_select_your_photos_or_video),
                isShowOptionVideoLibrary = true,
                limitPhotoSelected = state.maxImageSelected,
                maxVideoDurationInSecond = state.maxVideoTrimTime,
                onSelectPhotoSuccess = viewModel::onAddPhotosToNewReply,
                onTakePhotoSuccess = { photoUri ->
                    viewModel.onAddPhotoToNewReply(photoUri)
                }, onSelectVideoSuccess = { videoUri, _ ->
                    viewModel.addNewVideoToNewReply(videoUri)
                }, onDismiss = onDismiss,
                onShowMessage = { messageId ->
                    // 0 means there is no message to show
                    if (messageId != 0) {
                        // A non-zero id is passed on as a message id for the view model's bottom
                        // toast.
                        viewModel.showBottomToast(messageId)
                    }
                },
            )
        }

        is ForumForegroundDialogState.PreviewPhotos -> {
            // The preview opens at selectedIndex within previewUiItems.
            FullScreenPreview(
                previewUiItems = state.previewUiItems,
                startIndex = state.selectedIndex,
                onDismiss = onDismiss,
            )
        }

        is ForumForegroundDialogState.LoadingWithText -> {
            // The text color is picked by hand from the dark or light palette, and the same
            // isDarkMode flag is passed to the dialog, so the dialog and its text follow the same
            // theme choice. isDarkMode defaults to the system setting.
            LoadingWithMessageDialog(
                message = state.text,
                style = TextStyle(
                    color = if (isDarkMode) {
                        darkDraneliaColors.primaryTextColor
                    } else {
                        lightDraneliaColors.primaryTextColor
                    },
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                ),
                isDarkMode = isDarkMode,
            )
        }

        is ForumForegroundDialogState.DeleteReply -> SingleOptionBottomSheet(
            optionName = stringResource(R.string.delete),
            onClick = {
                viewModel.deleteReply(state.deletedReplyId, state.parentCommentId)
            },
            onDismiss = {
                viewModel.closeForegroundDialog()
            },
        )

        is ForumForegroundDialogState.ReportReply -> SingleOptionBottomSheet(
            optionName = stringResource(R.string.report_content),
            onClick = {
                contactSupport()
            },
            onDismiss = {
                viewModel.closeForegroundDialog()
            },
        )

        else -> Unit
    }
}

// Shimmer placeholder for the forum tab layout, plus small helpers for reading forum state
// and deleting a reply from a dialog.
@Composable
fun ForumTabLayoutShimmer(
    modifier: Modifier = Modifier
) {
    // Number of tab placeholders drawn across the top row.
    val items = 4

    // Number of topic item placeholders drawn under the tab row.
    val visible = 2

    val windowInfo = LocalWindowInfo.current

    val density = LocalDensity.current
    // Topic item width scales with the window width: 220 px at a 390 px wide window.
    val tabWidthPixels = 220f * windowInfo.containerSize.width / 390f
    // For example, a 780 px wide window gives 440 px, which is then converted to dp for
    // ForumTopicItemShimmer.
    val tabWidthDp = with(density) {tabWidthPixels.toDp() }

    // AppShimmer wraps the whole placeholder layout, and each shape below opts into the animation
    // with shimmerAnimationWith.
    AppShimmer {
        Column(
            modifier = modifier,
        ) {
            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 0.dp)
                ,
                verticalAlignment = Alignment.Top
            ) {
                // The four placeholders share the row width equally through weight(1f). Each is 56
                // dp high, and the 4 dp padding inside it leaves a gap between neighbours.
                repeat(items) {
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp)
                            .padding(4.dp)
                            .shimmerAnimationWith(

                            )
                    )
                }
            }

            // A divider under the tab placeholders, matching where the real tab row ends.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(Modifier.height(8.dp))

            // Two topic placeholders stacked vertically, each given the scaled width computed
            // above.
            repeat(visible) {
                ForumTopicItemShimmer(tabWidthDp)
            }
        }
    }
}

/**
 * Returns the current value of the given State at the moment of the call. Reading it inside a
 * composition subscribes that composition to later changes.
 */
private fun forumUiDataValue(state: State<ForumUiData>) = state.value

/**
 * Deletes the reply described by a DeleteReply dialog state, using its reply id and parent comment
 * id. The dialog must be a DeleteReply, because the unchecked cast throws ClassCastException for
 * any other state.
 */
private fun deleteReplyFromDialog(viewModel: ForumViewModel, dialog: ForumForegroundDialogState) {
    val deleteReplyDialog = dialog as ForumForegroundDialogState.DeleteReply
    viewModel.deleteReply(deleteReplyDialog.deletedReplyId, deleteReplyDialog.parentCommentId)
}
