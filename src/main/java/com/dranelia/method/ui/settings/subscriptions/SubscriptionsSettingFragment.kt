/*
 * Builds a three-page subscriptions settings screen for forums, topics and hashtags inside a Hilt
 * entry-point fragment. onCreateView hosts a ComposeView whose page callbacks call into
 * SubscriptionsSettingViewModel, and onViewCreated collects that view model's navigation flows to
 * open forum or topic destinations through MainActivity. SubscriptionsSettingScreen stacks a back
 * bar, a custom tab strip and a HorizontalPager that share one PagerState, so tapping a tab
 * scrolls the pager and swiping the pager moves the tab indicator. The indicator position and the
 * tab text colours animate over ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION, and animateTranslateValue
 * reuses that duration to animate list items as they enter.
 */
package com.dranelia.method.ui.settings.subscriptions

import androidx.compose.material.ExperimentalMaterialApi
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.dialog.rememberExoPlayerPool
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.components.TopicsListComposable
import com.dranelia.method.ui.forum.model.ForumTopicNavigationState
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2
import com.dranelia.method.ui.settings.components.DarkSettingsTheme
import com.dranelia.method.ui.settings.components.LightSettingsTheme
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.subscriptions.components.SubscriptionsForumPage
import com.dranelia.method.ui.settings.subscriptions.components.SubscriptionsHashTagsPage
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.utils.Extensions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Explicit form of the Hilt entry point: the Fragment argument names the real superclass, which is
 * reached through Hilt_SubscriptionsSettingFragment.
 */
@AndroidEntryPoint(Fragment::class)
class SubscriptionsSettingFragment : Hilt_SubscriptionsSettingFragment() {
    /**
     * Both view models are scoped to this fragment, and both are handed to TopicsListComposable on
     * the topics page.
     */
    private val viewModel: SubscriptionsSettingViewModel by viewModels()
    private val topicViewModel: TopicViewModelV2 by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each OpenForumDetailsScreen emission opens forumTopicsByTagFragment with no arguments.
        // The as? cast means nothing happens when the activity is missing or is not a
        // MainActivity.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->
            when (state) {
                is SubscribedSettingsNavigationState.OpenForumDetailsScreen -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.forumTopicsByTagFragment
                    )
                }
            }
        }

        collectFlowWithinLifeCycleSafe(viewModel.topicsNavigationState) { state ->
            when (state) {
                is ForumTopicNavigationState.OpenTopicScreen -> {
                    // The topic goes to TopicFragment three ways: the whole object as Gson JSON,
                    // its id as a string, and its title as plain text.
                    val bundle = Bundle().apply {
                        putString(
                            "topic",
                            Gson().toJson(state.topic)
                        )
                        putString("topicID", state.topicId.toString())
                        putString("topicTitle", state.topic.title)
                    }

                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(R.id.TopicFragment, bundle)
                    // This runs after the navigate call, so the state is reset whether or not the
                    // MainActivity cast succeeded.
                    viewModel.resetTopicsNavigationState()
                }
                is ForumTopicNavigationState.StandBy -> Unit
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when the fragment has no context. The inner return leaves onCreateView
        // directly with the built ComposeView.
        return context?.let { ctx ->
            return ComposeView(ctx).apply {
                // The composition is disposed with the fragment's view lifecycle, not when the
                // view is detached from its window, so it survives temporary detachment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    val density = LocalDensity.current
                    val windowInfo = LocalWindowInfo.current

                    // The player pool comes from the view model through a lambda and is passed on
                    // to TopicsListComposable.
                    val forumExoPlayerPool = rememberExoPlayerPool { viewModel.forumExoPlayerPool }

                    // remember has no keys, so sizes are computed once from the container width at
                    // first composition. For example, a 1080 px width gives an item 1080 px wide
                    // and 609 px high, because 1080 × 0.5641026 ≈ 609.2 and toInt truncates it.
                    val attachmentConfigData = remember {
                        TopicAttachmentConfigData(
                            topicItemWidthInDp = with(density) {
                                windowInfo.containerSize.width.toDp()
                            },
                            topicItemHeightInDp = with(density) {
                                (windowInfo.containerSize.width * 0.5641026f).toDp()
                            },
                            topicItemWidthInPx = windowInfo.containerSize.width,
                            topicItemHeightInPx = (windowInfo.containerSize.width * 0.5641026f).toInt(),
                        )
                    }

                    // The settings theme follows the system dark setting, while
                    // TopicsListComposable below gets isDarkMode from the fragment extension
                    // instead.
                    val settingsTheme = when (isSystemInDarkTheme()) {
                        true -> DarkSettingsTheme
                        else -> LightSettingsTheme
                    }

                    // Every settings component below reads its colours from LocalSettingsTheme.
                    CompositionLocalProvider(
                        LocalSettingsTheme provides settingsTheme
                    ) {
                        // The starting tab comes from viewModel.currentTabIndex, and each page is
                        // passed as a composable lambda that the pager calls only for the page it
                        // draws.
                        SubscriptionsSettingScreen(
                            navController = findNavControllerOrNull(),
                            initialPageIndex = viewModel.currentTabIndex,
                            forumPage = {
                                val forumsScrollState = viewModel.forumsScrollState

                                SubscriptionsForumPage(
                                    forumUiState = { viewModel.forumsUiState },
                                    pageScrollState = forumsScrollState,
                                    loadForums = { viewModel.reloadForums() },
                                    onForumClick = {
                                        viewModel.onViewForumBtnClicked(it)
                                    },
                                    onForumSubscribeToggle = { tag, isSubscribing ->
                                        viewModel.onSubscribeForumBtnClicked(
                                            tag,
                                            isSubscribing
                                        )
                                    },
                                    animSlideForumItems = viewModel.isAnimSlideForumItems,
                                    onForumsAnimStarted = { viewModel.isAnimSlideForumItems = SettingsItemAnimState.NONE }
                                )
                            },
                            topicsPage = {
                                AppPullRefresh(
                                    modifier = Modifier.fillMaxSize(),
                                    isRefreshing = { viewModel.isRefreshingTopicsPage },
                                    onRefresh = { viewModel.loadTopics(isRefresh = true) },
                                    content = {
                                        TopicsListComposable(
                                            modifier = Modifier.fillMaxSize(),
                                            viewModel,
                                            topicViewModel,
                                            attachmentConfigData,
                                            forumExoPlayerPool,
                                            viewModel.topicsScrollState,
                                            onPreloadDataFrom = { index ->
                                                viewModel.preloadDataOfTopicItemsFrom(
                                                    index
                                                )
                                            },
                                            onLoadMoreTopics = { pageIndex, shouldAnim ->
                                                when (pageIndex) {
                                                    // Only page index 1 with shouldAnim set triggers a
                                                    // non-refresh loadTopics(). Any other index or a
                                                    // false flag does nothing. Pull-to-refresh uses
                                                    // loadTopics(isRefresh = true) instead.
                                                    1 -> {
                                                        if (shouldAnim)
                                                            viewModel.loadTopics()
                                                    }
                                                }
                                            },
                                            isDarkMode = this@SubscriptionsSettingFragment.isDarkMode()
                                        )
                                    }
                                )
                            },
                            hashTagsPage = {
                                val hashTagsScrollState = viewModel.hashtagsScrollState
                                SubscriptionsHashTagsPage(
                                    uiStateProvider = { viewModel.hashTagsUiState },
                                    scrollState = hashTagsScrollState,
                                    onReload = { viewModel.reloadHashTags() },
                                    onPageAnimEnd = { viewModel.onHashTagsPageAnimEnd() },
                                    onHashTagSubscriptionToggled = { hashTagItem ->
                                        viewModel.onHashTagSubscriptionToggled(hashTagItem = hashTagItem)
                                    }
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out the back bar, a divider, the tab strip and the pager. The caller supplies the three
 * pages, and LocalSettingsTheme must already be provided. navController may be null, in which case
 * the back icon does nothing.
 */
@Composable
private fun SubscriptionsSettingScreen(
    navController: NavController? = null,
    initialPageIndex: Int = 0,
    forumPage: @Composable () -> Unit,
    topicsPage: @Composable () -> Unit,
    hashTagsPage: @Composable () -> Unit
) {
    val theme = LocalSettingsTheme.current

    // coerceAtLeast turns a negative stored index into page 0. The page count is fixed at 3,
    // matching the three index constants.
    val pagerState = rememberPagerState(
        initialPage = initialPageIndex.coerceAtLeast(0)
    ) { 3 }

    // safeDrawing insets become innerPadding on the Column, which keeps the header clear of system
    // bars and cutouts.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = theme.background,
        contentColor = theme.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_left_round),
                    contentDescription = stringResource(R.string.back_button),
                    tint = theme.primary,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(43.42f.dp, 48.dp)
                        .singleClick { navController?.popBackStackSafe() }
                        .padding(horizontal = 16.dp, vertical = 14.dp)
                )
                Text(
                    text = stringResource(R.string.subscriptions),
                    style = theme.screenTitleStyle,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = theme.divider
            )

            Spacer(modifier = Modifier.height(16.dp))
            // The tab strip and the pager share pagerState, which is what keeps the tab selection
            // and the visible page in step.
            SubscriptionsTabLayout(state = pagerState)

            Spacer(modifier = Modifier.height(16.dp))
            // Pages map through the index constants. Any other page number would draw nothing, but
            // the count of 3 rules that out.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                when (page) {
                    SUBSCRIBED_SETTINGS_FORUM_INDEX -> forumPage()
                    SUBSCRIBED_SETTINGS_TOPICS_INDEX -> topicsPage()
                    SUBSCRIBED_SETTINGS_HASHTAGS_INDEX -> hashTagsPage()
                }
            }
        }
    }
}

@Composable
private fun SubscriptionsTabLayout(
    state: PagerState,
    isDarkMode: Boolean = isSystemInDarkTheme()
) {
    val theme = LocalSettingsTheme.current

    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Three tabs share the window width minus 80dp; the indicator's top-left offset per tab is precomputed
    val renderData = remember {
        val windowWidthDp = with(density) { windowInfo.containerSize.width.toDp() }
        val tabItemDpWidth = ((windowWidthDp - 80.dp) / 3)

        val forumTargetOffset = Offset(0f, 0f)
        // The topics tab's left edge is one tab width plus a 24dp gap from the forum tab,
        // converted to px for Canvas drawing.
        val topicsTargetOffset = Offset(
            ((with(density) { (tabItemDpWidth + 24.dp).toPx() } + forumTargetOffset.x)),
            0f
        )
        // The hashtags tab's offset is chained from the topics offset, so all three stay evenly
        // spaced.
        val hashTagsTargetOffset = Offset(
            ((with(density) { (24.dp + tabItemDpWidth).toPx() } + topicsTargetOffset.x)),
            0f
        )

        val tabItemDpSize = DpSize(tabItemDpWidth, TAB_HEIGHT.dp)
        val tabItemSize = Size(
            with(density) { tabItemDpWidth.toPx() },
            with(density) { TAB_HEIGHT.dp.toPx() }
        )

        // The value from Extensions.getDpToPx(50) is made a Float for CornerRadius. It exceeds
        // half the 30dp tab height, so the drawn rect gets fully rounded ends.
        val cornerRadius = Extensions.getDpToPx(50) * 1f

        // The first two arguments, 16 and 24, equal the strip padding and the gap used in the
        // offsets above.
        SubscriptionsSettingRenderData(
            16,
            24,
            tabItemDpSize,
            tabItemSize,
            cornerRadius,
            forumTargetOffset,
            topicsTargetOffset,
            hashTagsTargetOffset
        )
    }
    val pagerTab = state.currentPage
    // Keying on currentPage rebuilds the target whenever the page changes, for example by a swipe.
    // This overrides any value a tab click set, so the indicator ends on whichever page the pager
    // reports.
    val targetOffsetState = remember(pagerTab) {
        mutableStateOf(
            value = when (pagerTab) {
                SUBSCRIBED_SETTINGS_FORUM_INDEX -> renderData.forumTargetTopLeftOffset
                SUBSCRIBED_SETTINGS_TOPICS_INDEX -> renderData.topicsTargetTopLeftOffset
                else -> renderData.hashTagsTargetTopLeftOffset
            }
        )
    }
    // The Canvas reads animatedOffset, so the indicator slides over 400ms toward whichever target
    // was last set.
    val animatedOffset by animateOffsetAsState(
        targetValue = targetOffsetState.value,
        animationSpec = tween(
            durationMillis = ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION
        ),
        label = "translate_selected_tab_item"
    )

    // Each tab animates its own colour, and only the tab equal to pagerTab takes the selected
    // colour.
    val forumTextColorTargetValue by animateColorAsState(
        targetValue = getTextColor(isDarkMode, (pagerTab == SUBSCRIBED_SETTINGS_FORUM_INDEX)),
        animationSpec = tween(
            durationMillis = ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION
        ),
        label = "chang_forum_text_color"
    )
    val topicsTextColorTargetValue by animateColorAsState(
        targetValue = getTextColor(isDarkMode, (pagerTab == SUBSCRIBED_SETTINGS_TOPICS_INDEX)),
        animationSpec = tween(
            durationMillis = ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION
        ),
        label = "chang_topics_text_color"
    )
    val hashtagsTextColorTargetValue by animateColorAsState(
        targetValue = getTextColor(isDarkMode, (pagerTab == SUBSCRIBED_SETTINGS_HASHTAGS_INDEX)),
        animationSpec = tween(
            durationMillis = ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION
        ),
        label = "chang_hashtags_text_color"
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(TAB_HEIGHT.dp)
            .padding(horizontal = 16.dp)
    ) {
        // The Canvas fills the padded Box, so offset zero lines up with the forum tab's left edge.
        // It is drawn before the text boxes, so the indicator sits behind the labels.
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = {
                drawRoundRect(
                    brush = SolidColor(theme.primary),
                    topLeft = animatedOffset,
                    size = renderData.tabItemSize,
                    cornerRadius = CornerRadius(
                        renderData.cornerRadius,
                        renderData.cornerRadius
                    )
                )
            }
        )

        // The clickable area is exactly one tab's size and clipped to a circle shape, matching the
        // indicator rect it sits over.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clip(CircleShape)
                .size(renderData.tabItemDpSize)
                .singleClick(showRipple = false) {
                    // animateScrollToPage suspends, so it runs in the remembered scope. The
                    // indicator target is then set at once, without waiting for currentPage to
                    // change.
                    scope.launch { state.animateScrollToPage(SUBSCRIBED_SETTINGS_FORUM_INDEX) }
                    targetOffsetState.value = renderData.forumTargetTopLeftOffset
                }
        ) {
            Text(
                text = stringResource(R.string.forum),
                modifier = Modifier
                    .align(Alignment.Center),
                style = getTextStyle(forumTextColorTargetValue)
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .clip(CircleShape)
                .size(renderData.tabItemDpSize)
                .singleClick(showRipple = false) {
                    // The topics box is centred, which matches topicsTargetTopLeftOffset as worked
                    // out above.
                    scope.launch { state.animateScrollToPage(SUBSCRIBED_SETTINGS_TOPICS_INDEX) }
                    targetOffsetState.value = renderData.topicsTargetTopLeftOffset
                }
        ) {
            Text(
                text = stringResource(R.string.topics),
                modifier = Modifier
                    .align(Alignment.Center),
                style = getTextStyle(topicsTextColorTargetValue)
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clip(CircleShape)
                .size(renderData.tabItemDpSize)
                .singleClick(showRipple = false) {
                    // The hashtags tab follows the same pattern: scroll the pager and move the
                    // indicator immediately.
                    scope.launch {
                        state.animateScrollToPage(
                            SUBSCRIBED_SETTINGS_HASHTAGS_INDEX
                        )
                    }
                    targetOffsetState.value = renderData.hashTagsTargetTopLeftOffset
                }
        ) {
            Text(
                text = stringResource(R.string.hashtags),
                modifier = Modifier
                    .align(Alignment.Center),
                style = getTextStyle(hashtagsTextColorTargetValue)
            )
        }
    }
}

/**
 * Only the colour varies between tabs; size, weight, font, spacing and line height are fixed.
 */
private fun getTextStyle(color: Color): TextStyle {
    return TextStyle(
        color = color,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = AppTextStyle.ROBOTO_FONT_FAMILY,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp
    )
}

/**
 * The when checks cases in order, so selection is tested before dark mode. A selected tab sits on
 * the primary-coloured indicator and gets dark text in dark mode or white in light mode. An
 * unselected tab is white in dark mode and a fixed hex colour in light mode.
 */
private fun getTextColor(
    isDarkMode: Boolean,
    isSelected: Boolean
): Color {
    return when {
        isSelected && isDarkMode -> Color(0xFF191C1B)
        isSelected -> Color.White
        isDarkMode -> Color.White
        else -> Color(0xFF00A687)
    }
}

/**
 * These indices must match the order the pager draws pages and the targets the tab clicks scroll
 * to.
 */
const val SUBSCRIBED_SETTINGS_FORUM_INDEX = 0
const val SUBSCRIBED_SETTINGS_TOPICS_INDEX = 1
const val SUBSCRIBED_SETTINGS_HASHTAGS_INDEX = 2
/**
 * Shared by the tab indicator, the tab colours and the item entry animation, so they all move in
 * step.
 */
const val ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION = 400
/**
 * Used for both the strip's height and the indicator rect, so the drawn pill fills the strip
 * vertically.
 */
private const val TAB_HEIGHT = 30

/**
 * Returns a fraction that starts at 1 and animates to 0 after delay milliseconds, or returns 0 at
 * once for NONE. Both slide states produce the same values; the caller decides how to apply them.
 * For delay 100, the value stays 1 for 100ms, then eases to 0 by about 500ms.
 */
@Composable
fun animateTranslateValue(animState: SettingsItemAnimState, delay: Long): Float {
    return when (animState) {
        SettingsItemAnimState.SLIDE_RIGHT_TO_LEFT_AND_ALPHA,
        SettingsItemAnimState.SLIDE_UP_AND_ALPHA -> {
            // Held across recompositions, so the animation runs only once per time this branch
            // enters composition.
            val targetOffsetX = remember { mutableFloatStateOf(1f) }
            // Keyed on Unit, so a changed delay argument does not restart the effect. The
            // parameter named delay is the Long passed to the coroutine delay function.
            LaunchedEffect(Unit) {
                delay(delay)
                targetOffsetX.value = 0f
            }
            val animatedOffsetX by animateFloatAsState(
                targetValue = targetOffsetX.value,
                animationSpec = tween(
                    durationMillis = ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION
                ),
                label = "translate_forum_item"
            )
            animatedOffsetX
        }

        // NONE keeps no remembered state. Switching back to a slide state therefore starts again
        // from 1.
        SettingsItemAnimState.NONE -> 0f
    }
}
