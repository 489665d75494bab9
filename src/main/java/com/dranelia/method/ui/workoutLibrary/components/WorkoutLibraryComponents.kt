/*
 * Renders the workout library screen: a header, a tab row bound to a horizontal pager, and per
 * page either the program grid or a scrollable list of workouts with tag chips, a draggable scroll
 * bar and a letter bubble. State arrives as StateFlows read through provider lambdas and collected
 * with lifecycle awareness, and every user action leaves through a callback, so the parent owns
 * tab selection, tag selection and reloads. The pager and tab row are kept in step in both
 * directions: tab selection scrolls the pager, and a swipe that settles on a new page is reported
 * back through onTabSelected. Row geometry comes from fixed dp constants and the window width, and
 * the same numbers drive the scroll bar math and the loading shimmer.
 */
package com.dranelia.method.ui.workoutLibrary.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.bottomShadow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.components.AnimatedColorTabText
import com.dranelia.method.ui.workoutLibrary.byProgramTab.components.ByProgramGrid
import com.dranelia.method.ui.workoutLibrary.byProgramTab.components.ProgramCategoriesDropDown
import com.dranelia.method.ui.workoutLibrary.byProgramTab.components.WorkoutLibraryDropDownShimmer
import com.dranelia.method.ui.workoutLibrary.byProgramTab.components.ProgramsGridListShimmer
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryCategoriesStateModel
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryProgramsStateModel
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryItemData
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryUiData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.utils.Extensions

/**
 * Height in dp of the Add and View buttons, their 1dp separator and the tag-pill placeholders in
 * the shimmer.
 */
private const val BUTTON_HEIGHT = 30

/**
 * Height in dp of each workout row's thumbnail and text column. The scroll bar math treats one
 * list item as this plus 8 dp.
 */
private const val ITEM_HEIGHT = 74

/**
 * Width in dp of the row thumbnail. It is subtracted from the window width to size the text column
 * beside it.
 */
private const val ITEM_THUMBNAIL_WIDTH = 152

/**
 * Root composable of the library. It shows a shimmer while uiData.isLoading, an error-and-reload
 * panel when errMessage is non-blank, and otherwise the tab row and pager. Page 0 is the
 * by-program grid. Every later page shows the same uiData.workoutItems, tags and subHeader, and
 * differs only in the LazyListState it takes from uiData.lazyListStates. The back and add icons
 * are drawn last, so they sit over the top of the content. Pull-to-refresh calls
 * onReloadData(true), and the error panel's reload calls onReloadData(false).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WorkoutLibraryScreen(
    uiDataStateProvider: () -> StateFlow<WorkoutLibraryUiData>,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    onReloadData: (Boolean) -> Unit,
    onBackPressed: () -> Unit,
    onCreateOwnWorkoutClicked: () -> Unit,
    categoryUiStateProvider: () -> StateFlow<WorkoutLibraryCategoriesStateModel>,
    onCategorySelected: (Int) -> Unit,
    programsUiStateProvider: () -> StateFlow<WorkoutLibraryProgramsStateModel>,
    onProgramItemClick: (programId: String, programName: String) -> Unit,
    onWorkoutTagClicked: (WorkoutTagUiData) -> Unit,
    onWorkoutAdded: (WorkoutLibraryItemData) -> Unit,
    onViewWorkout: (WorkoutLibraryItemData) -> Unit,
    onTabSelected: (Int) -> Unit,
) {
    // Collecting here recomposes the whole screen on each new WorkoutLibraryUiData, and the
    // provider is invoked again on each recomposition.
    val uiData = uiDataStateProvider.invoke().collectAsStateWithLifecycle().value
    val windowInfo: WindowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // Width in dp left for the text column: window width in dp minus 32 for the row's 16dp side
    // padding, minus 10, minus the thumbnail. For example, a 1080 px window at density 2.625 is
    // 411.43 dp, and 411.43 − 32 − 10 − 152 = 217.43 dp.
    val itemDescWidth = windowInfo.containerSize.width / density.density - 32 - 10 - ITEM_THUMBNAIL_WIDTH
    // Two buttons share the text column after two 8dp gaps and the 1dp separator are removed:
    // (217.43 − 17) / 2 = 100.21 dp each in the example above.
    val buttonWidth = (itemDescWidth - (2 * 8 + 1)) / 2
    // Bottom content padding of the list in dp. It is also added to the estimated content height,
    // so the scroll bar range covers it.
    val bottomPadding = 20

    // The page count is at least 1, so the pager stays valid while tabList is empty. A negative
    // selectedTabIndex starts on page 0. Later changes to the selected index are applied by
    // TabList, not by initialPage.
    val pagerState: PagerState = rememberPagerState(
        initialPage = (uiData.selectedTabIndex.coerceAtLeast(0)),
        pageCount = {
            uiData.tabList.size.coerceAtLeast(1)
        }
    )


    // The system back gesture goes to the same callback as the back icon drawn at the end of this
    // composable.
    BackHandler(onBack = { onBackPressed() })
    // The trailing content uses align() for the icons, so the content is laid out in a box scope
    // where the column and the icons overlap.
    AppPullRefresh(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.nutrition_planner_color_background)),
        isRefreshing = { uiData.isRefreshing },
        refreshThreshold = 80.dp,
        onRefresh = {
            onReloadData(true)
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // The 79dp gap keeps the header below the overlaid icons. Each icon reaches 24 + 11 +
            // 28 + 11 = 74 dp from the top.
            Spacer(Modifier.height(79.dp))
            Text(
                text = stringResource(id = R.string.workout_library_header),
                modifier = Modifier.padding(start = 16.dp),
                style = TextStyle(
                    color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                    fontSize = 34.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The loading shimmer takes the same weighted area that the tab row and pager would
            // fill.
            if (uiData.isLoading)
                WorkoutTabShimmer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(top = 16.dp),
                    itemDescWidth,
                    buttonWidth,
                    isDarkTheme = isDarkTheme
                )
            else {
                val errMsg = uiData.errMessage
                // A null or blank message counts as no error, so the normal content is shown.
                if (!errMsg.isNullOrBlank()) {
                    LoadFailureAndReload(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        errorMessage = uiData.errMessage,
                        maxLines = 20,
                        onReload = {
                            onReloadData(false)
                        }
                    )
                } else {
                    // TabList draws nothing when tabList is empty, but the pager below is still
                    // composed with its single fallback page.
                    TabList(
                        tabList = uiData.tabList,
                        selectedTabIndex = uiData.selectedTabIndex,
                        pagerState,
                        onTabSelected
                    )

                    // With beyondViewportPageCount 0, only the visible pages are composed. The
                    // remembered state inside a page, such as the scroll bar and drag data, is
                    // lost when that page leaves the viewport.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        beyondViewportPageCount = 0,
                        pageSpacing = 8.dp,
                        verticalAlignment = Alignment.Top
                    ) { page ->
                        if (page == 0) {
                            // The grid keeps its own scroll position in
                            // uiData.byProgramScrollState, so its position belongs to the parent's
                            // data and not to this page's composition.
                            ByProgramTabV2(
                                modifier = Modifier
                                    .fillMaxSize(),
                                categoryUiStateProvider = categoryUiStateProvider,
                                onCategorySelected = onCategorySelected,
                                programsUiStateProvider = programsUiStateProvider,
                                listState = uiData.byProgramScrollState,
                                onProgramItemClick = onProgramItemClick,
                            )
                        } else {
                            // Holds the last scrollToItem launched by a scroll bar drag, so each
                            // new drag step can cancel the previous one before starting its own.
                            var scrollJob by remember {
                                mutableStateOf<Job?>(null)
                            }
                            // Page n uses lazyListStates[n − 1]. If there is no such entry, a
                            // remembered state is used, and its position lasts only while the page
                            // stays composed.
                            val lazyListState = uiData.lazyListStates.getOrNull(
                                page - 1
                            ) ?: rememberLazyListState()
                            // Holds the scroll bar geometry: track and content heights, bar
                            // height, the largest y offsets of the bar and of the list, and the
                            // bubble's offset from the bar. The size effect below rewrites it with
                            // copy() whenever the box size or the item count changes.
                            var scrollBar by remember {
                                mutableStateOf(ScrollBarAnimData())
                            }
                            // Full horizontal footprint of the bar in px: start padding, width and
                            // end padding, plus 2dp. Moving the bar this far along x pushes it
                            // completely past the right edge.
                            val scrollBarLeftPaddingPx = with(density) {
                                (scrollBar.startPaddingDp + scrollBar.widthDp + scrollBar.endPaddingDp + 2.dp).toPx()
                            }

                            // True only between drag start and drag end or cancel on the scroll
                            // bar. It switches the bar's position source, its colour and its
                            // animation speed, and it turns the letter bubble on.
                            var scrollSmooth by remember {
                                mutableStateOf(false)
                            }

                            // Maps list scroll to the bar's y offset. It estimates scrolled px as
                            // firstVisibleItemIndex × (ITEM_HEIGHT + 8) × density +
                            // firstVisibleItemScrollOffset, caps the ratio to maxScrollOffset at
                            // 1, and scales it by maxYOffset. For example, at density 2, index 3
                            // and offset 40: 3 × 82 × 2 + 40 = 532 px. With maxScrollOffset 1000
                            // and maxYOffset 500, the result is 0.532 × 500 = 266 px. It stays 0
                            // when either range is 0.
                            val scrollOffsetTarget by remember(scrollBar.maxScrollOffset) {
                                derivedStateOf {
                                    if (scrollBar.maxYOffset > 0f && scrollBar.maxScrollOffset > 0f)
                                        min(
                                            (lazyListState.firstVisibleItemIndex * (ITEM_HEIGHT + 8) * density.density + lazyListState.firstVisibleItemScrollOffset) / scrollBar.maxScrollOffset,
                                            1f
                                        ) * scrollBar.maxYOffset
                                    else 0f
                                }
                            }
                            // During a drag the bar draws from scrollBarDragOffset, so this 8ms
                            // spec matters mainly at the handover. The 33ms spec lets the bar
                            // trail normal list scrolling only slightly.
                            val animatedScrollBarOffsetSmooth by animateFloatAsState(
                                targetValue = scrollOffsetTarget,
                                animationSpec = if (scrollSmooth) tween(8) else tween(33),
                                label = "slide_scroll_bar",
                            )
                            // Bar y offset in px while dragging. It is seeded from the animated
                            // offset at drag start, clamped to 0..maxYOffset, and also positions
                            // the letter bubble.
                            var scrollBarDragOffset by remember {
                                mutableFloatStateOf(0f)
                            }
                            // Eases bar height changes over 100ms. The height goes to 0 dp when
                            // the content fits, which hides the bar.
                            val animatedScrollBarHeight by animateDpAsState(
                                targetValue = scrollBar.heightDp,
                                animationSpec = tween(100),
                                label = "shrink_expand_scrollbar_height",
                            )
                            val workoutItems = uiData.workoutItems
                            // Letter shown in the bubble. It stays empty unless the bar is being
                            // dragged. It uses the upper-cased first character of the first
                            // visible workout's name, or of the last workout once the list's last
                            // item ends inside the viewport, because at the bottom the first
                            // visible item never reaches the end of the alphabet. The remember is
                            // keyed on workoutItems, so a new list gets a fresh derivation.
                            val currentLetter by remember(workoutItems) {
                                derivedStateOf {
                                    var targetLetter = ""
                                    if (scrollSmooth) {
                                        val lastItem = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()
                                        val isReachedBottom = lastItem != null
                                                && lastItem.index == lazyListState.layoutInfo.totalItemsCount - 1
                                                && lastItem.offset + lastItem.size <= lazyListState.layoutInfo.viewportEndOffset
                                        // Indexing workoutItems with the list's first visible
                                        // index can go out of range when the list and the items
                                        // differ. Any exception is logged, and the letter stays
                                        // empty.
                                        try {
                                            if (workoutItems.isNotEmpty())
                                                targetLetter = if (isReachedBottom)
                                                    workoutItems.last().workoutName.firstOrNull()?.uppercaseChar().toString()
                                                else
                                                    workoutItems[lazyListState.firstVisibleItemIndex].workoutName.firstOrNull()?.uppercaseChar().toString()
                                        } catch (e: Exception) {
                                            e.printDebugStackTrace()
                                        }
                                    }
                                    targetLetter
                                }
                            }

                            // Index and offset of the first visible item at the last check, kept
                            // so that scrollingDown can compare against them.
                            var scrollState by remember {
                                mutableStateOf(ScrollStateData())
                            }
                            // Direction of the last list movement. Within the same first item, a
                            // larger offset means downward. When the first item changes, a larger
                            // index means downward. Each evaluation stores the new index and
                            // offset for the next comparison. It only picks the slide direction of
                            // the letter bubble.
                            val scrollingDown by remember {
                                derivedStateOf { //direction
                                    if (lazyListState.firstVisibleItemIndex == scrollState.itemIndex) {
                                        val oldValue = scrollState.itemOffset
                                        scrollState = scrollState.copy(itemOffset = lazyListState.firstVisibleItemScrollOffset)
                                        lazyListState.firstVisibleItemScrollOffset > oldValue

                                    } else {
                                        val oldValue = scrollState.itemIndex
                                        scrollState = scrollState.copy(
                                            itemIndex = lazyListState.firstVisibleItemIndex,
                                            itemOffset = lazyListState.firstVisibleItemScrollOffset
                                        )
                                        lazyListState.firstVisibleItemIndex > oldValue
                                    }
                                }
                            }

                            // x offset target in px for the bar: 0 shows it, and
                            // scrollBarLeftPaddingPx hides it past the right edge. It starts at 0,
                            // so on first display the bar slides out over 300ms once the effect
                            // below runs.
                            var targetScrollBarVisibility by remember {
                                mutableFloatStateOf(0f)
                            }
                            LaunchedEffect(lazyListState.isScrollInProgress, scrollSmooth) {
                                // slide the scroll bar in while scrolling or dragging, out otherwise
                                targetScrollBarVisibility =
                                    if (lazyListState.isScrollInProgress || scrollSmooth) 0f
                                    else scrollBarLeftPaddingPx
                            }
                            val targetVisibilityAnimated by animateFloatAsState(
                                targetValue = targetScrollBarVisibility,
                                animationSpec = tween(300),
                                label = "slide_scroll_bar",
                            )


                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f)
                            ) {
                                // A blank subHeader drops both the text and its 16dp spacer, so
                                // the tags or the list move up.
                                if (uiData.subHeader.isNotBlank()) {
                                    Spacer(Modifier.height(16.dp))
                                    Text(
                                        modifier = Modifier
                                            .padding(horizontal = 16.dp),
                                        text = uiData.subHeader,
                                        style = TextStyle(
                                            color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                                            fontSize = 15.sp,
                                            lineHeight = 22.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                            letterSpacing = (-0.41).sp,
                                        )
                                    )
                                }
                                if (uiData.tags.isNotEmpty()) {
                                    Spacer(Modifier.height(8.dp))
                                    // Tag chips wrap onto more lines with 6dp gaps both ways.
                                    FlowRow(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 16.dp),
                                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                                        verticalArrangement = Arrangement.spacedBy(6.dp),
                                    ) {
                                        // A chip counts as selected when its id equals
                                        // uiData.selectedTagId, so at most one id is highlighted.
                                        // Clicks only report the tag, and the parent decides the
                                        // new selection.
                                        uiData.tags.forEach { item ->
                                            val isSelected: Boolean = item.id == uiData.selectedTagId

                                            // Background fades between the selected and unselected
                                            // colours over 400ms when the selection changes.
                                            val bkgAnimation by animateColorAsState(
                                                targetValue = if (isSelected) selectedTagBgColor(isDarkTheme)
                                                else unselectedTagBgColor(isDarkTheme),
                                                animationSpec = tween(
                                                    durationMillis = 400,
                                                ),
                                            )

                                            // singleClick with a 400ms debounce drops repeat taps
                                            // that arrive within that window.
                                            Text(
                                                text = item.name,
                                                modifier = Modifier
                                                    .clip(CircleShape)
                                                    .background(bkgAnimation)
                                                    .singleClick(debounceTime = 400L) {
                                                        onWorkoutTagClicked(item)
                                                    }
                                                    .padding(horizontal = 10.dp, vertical = 5.dp),
                                                style = TextStyle(
                                                    color = if (isSelected) Color.White else unselectedTagTextColor(),
                                                    fontSize = 12.sp,
                                                    lineHeight = 16.sp,
                                                    fontWeight = FontWeight.Medium,
                                                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                                    letterSpacing = (-0.41).sp,
                                                )
                                            )
                                        }
                                    }
                                }
                                Spacer(Modifier.height(8.dp))
                                // Stays null until the list box is first measured. The effect
                                // below does nothing until then.
                                var boxSize by remember {
                                    mutableStateOf<IntSize?>(null)
                                }
                                // Recomputes the scroll bar geometry whenever the box is resized
                                // or the number of items changes.
                                LaunchedEffect(boxSize, uiData.workoutItems.size) {
                                    val size = boxSize ?: return@LaunchedEffect
                                    // Estimated content height in px: items × (ITEM_HEIGHT + 8) ×
                                    // density, plus the bottom padding. For example, at density 2
                                    // with 20 items: 82 × 2 × 20 + 20 × 2 = 3320 px.
                                    val contentHeight = (ITEM_HEIGHT + 8) * density.density * uiData.workoutItems.size + bottomPadding * density.density
                                    // When everything fits, the bar gets height 0 and both ranges
                                    // become 0. The drag handler then ignores drags, the target
                                    // offset stays 0, and the bubble sits 72dp above the top of
                                    // the bar.
                                    if (contentHeight <= size.height) {
                                        scrollBar = scrollBar.copy(
                                            heightDp = 0.dp,
                                            trackHeight = size.height,
                                            totalScrollHeight = contentHeight,
                                            maxScrollOffset = 0f,
                                            diffYOffsetWithAlphabetBubble = (-72 * density.density).roundToInt(),
                                            maxYOffset = 0f,
                                        )
                                    } else {
                                        // The bar's share of the track equals the viewport's share
                                        // of the content, with a 40dp minimum. For example, a 1200
                                        // px box and 3320 px of content give 1200 × 1200 / 3320 =
                                        // 433.7 px, above the 80 px minimum at density 2. That
                                        // leaves maxYOffset = 766.3 px and maxScrollOffset = 2120
                                        // px.
                                        val barHeight = max(
                                            size.height * 1f * size.height / contentHeight,
                                            with(density) { 40.dp.toPx() } * 1f
                                        )
                                        val maxYOffset = size.height - barHeight
                                        // If the bar grows during a drag, the drag offset is
                                        // pulled back inside the new track, so the bar does not
                                        // end up below its end.
                                        if (scrollSmooth && maxYOffset < scrollBarDragOffset)
                                            scrollBarDragOffset = maxYOffset
                                        // diffYOffsetWithAlphabetBubble = barHeight − 72dp lines
                                        // the 72dp bubble's bottom up with the bar's bottom. In
                                        // the example, 433.7 − 144 rounds to 290 px.
                                        scrollBar = scrollBar.copy(
                                            heightDp = (barHeight / density.density).dp,
                                            trackHeight = size.height,
                                            totalScrollHeight = contentHeight,
                                            maxScrollOffset = contentHeight - size.height,
                                            diffYOffsetWithAlphabetBubble = (barHeight - 72 * density.density).roundToInt(),
                                            maxYOffset = maxYOffset,
                                        )
                                    }
                                }
                                // The measured size of this box is the track height that the
                                // scroll bar math divides by.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f)
                                        .onSizeChanged { size ->
                                            boxSize = size
                                        }
                                ) {
                                    LazyColumn(
                                        modifier = Modifier
                                            .fillMaxSize(),
                                        state = lazyListState,
                                        contentPadding = PaddingValues(
                                            bottom = bottomPadding.dp
                                        ),
                                    ) {
                                        // Keys come from workoutId. Compose's lazy lists require
                                        // keys that are unique within the list.
                                        items(
                                            items = workoutItems,
                                            key = { it.workoutId },
                                            contentType = { "workout_item" }
                                        ) { workoutItem ->
                                            if (workoutItems.indexOf(workoutItem) == 0) {
                                                // Only the item at index 0 gets a divider above it,
                                                // and every other item gets a 16dp gap.
                                                HorizontalDivider(
                                                    modifier = Modifier.padding(vertical = 8.dp, horizontal = 16.dp),
                                                    thickness = 1.dp,
                                                    color = dividerColor(isDarkTheme)
                                                )
                                            } else Spacer(modifier = Modifier.height(16.dp))
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(horizontal = 16.dp),
                                                horizontalArrangement = Arrangement.Start,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                // The thumbnail box is a plain coloured rounded
                                                // rectangle with no image, and tapping it opens the
                                                // workout like the View button.
                                                Box(
                                                    modifier = Modifier
                                                        .size(
                                                            width = ITEM_THUMBNAIL_WIDTH.dp,
                                                            height = ITEM_HEIGHT.dp
                                                        )
                                                        .clip(RoundedCornerShape(8.dp))
                                                        .background(Color(0xFFD9D9D9))
                                                        .animateSingleClick(onClick = {
                                                            onViewWorkout.invoke(workoutItem)
                                                        })
                                                )
                                                Column(
                                                    modifier = Modifier
                                                        .size(
                                                            width = itemDescWidth.dp,
                                                            height = ITEM_HEIGHT.dp
                                                        ),
                                                    verticalArrangement = Arrangement.Center
                                                ) {
                                                    Text(
                                                        modifier = Modifier
                                                            .fillMaxWidth()
                                                            .padding(horizontal = 10.dp),
                                                        text = workoutItem.workoutName,
                                                        color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                                                        fontSize = 14.sp,
                                                        lineHeight = 20.sp,
                                                        fontWeight = FontWeight.SemiBold,
                                                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                                        letterSpacing = (-0.24).sp,
                                                    )
                                                    Spacer(modifier = Modifier.height(12.dp))
                                                    Row(
                                                        modifier = Modifier
                                                            .fillMaxWidth(),
                                                        horizontalArrangement = Arrangement.Start,
                                                        verticalAlignment = Alignment.Top
                                                    ) {
                                                        // Add sends this item to onWorkoutAdded. The
                                                        // debounce and press animation come from
                                                        // animateSingleClick.
                                                        Text(
                                                            modifier = Modifier
                                                                .height(BUTTON_HEIGHT.dp)
                                                                .width(buttonWidth.dp)
                                                                .clip(CircleShape)
                                                                .background(DraneliaTheme.colorScheme.primary)
                                                                .animateSingleClick(onClick = {
                                                                    onWorkoutAdded.invoke(workoutItem)
                                                                })
                                                                .padding(6.dp),
                                                            text = "    Add",
                                                            color = addButtonTextColor(isDarkTheme),
                                                            fontSize = 12.sp,
                                                            textAlign = TextAlign.Center,
                                                        )
                                                        Spacer(modifier = Modifier.width(8.dp))
                                                        Spacer(
                                                            modifier = Modifier
                                                                .size(
                                                                    width = 1.dp,
                                                                    height = BUTTON_HEIGHT.dp
                                                                )
                                                                .background(dividerColor(isDarkTheme))
                                                        )
                                                        Spacer(modifier = Modifier.width(8.dp))
                                                        // View sends the same item to onViewWorkout, like a
                                                        // tap on the thumbnail.
                                                        Text(
                                                            modifier = Modifier
                                                                .height(BUTTON_HEIGHT.dp)
                                                                .width(buttonWidth.dp)
                                                                .clip(CircleShape)
                                                                .background(DraneliaTheme.colorScheme.primary)
                                                                .animateSingleClick(onClick = {
                                                                    onViewWorkout.invoke(workoutItem)
                                                                })
                                                                .padding(6.dp),
                                                            text = "    View",
                                                            color = addButtonTextColor(isDarkTheme),
                                                            fontSize = 12.sp,
                                                            textAlign = TextAlign.Center,
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // scroll bar: slides in horizontally, can be dragged to scroll the list
                                    Spacer(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .offset {
                                                // x comes from the show/hide animation. y follows
                                                // the finger directly while dragging, and otherwise
                                                // follows the animated scroll-derived offset.
                                                IntOffset(
                                                    x = targetVisibilityAnimated.roundToInt(),
                                                    y = if (scrollSmooth) scrollBarDragOffset.roundToInt()
                                                    else animatedScrollBarOffsetSmooth.roundToInt()
                                                )
                                            }
                                            .pointerInput(Unit) {
                                                // pointerInput is keyed on Unit, so these handlers
                                                // are installed once. They see current values
                                                // because they read delegated state such as
                                                // scrollBar and scrollBarDragOffset at event time.
                                                detectVerticalDragGestures(
                                                    onDragStart = {
                                                        scrollBarDragOffset = animatedScrollBarOffsetSmooth
                                                        scrollSmooth = true
                                                    },
                                                    onDragEnd = { scrollSmooth = false },
                                                    onDragCancel = { scrollSmooth = false },
                                                ) { change, dragAmount ->
                                                    change.consume()
                                                    // With no scroll range (content fits), a drag is
                                                    // consumed but changes nothing, which also avoids
                                                    // dividing by a zero maxYOffset below.
                                                    if (scrollBar.maxYOffset <= 0f) return@detectVerticalDragGestures
                                                    scrollBarDragOffset = (scrollBarDragOffset + dragAmount)
                                                        .coerceIn(0f, scrollBar.maxYOffset)
                                                    // Maps the bar position back to list px, then splits
                                                    // it into an item index and an offset within that
                                                    // item using the same estimated stride. For example,
                                                    // 383 of 766.3 px on a 2120 px range gives about
                                                    // 1059.6 px, with a stride of 164 px: index 6,
                                                    // offset 76.
                                                    val targetScrollPx = scrollBarDragOffset / scrollBar.maxYOffset * scrollBar.maxScrollOffset
                                                    val itemHeightPx = (ITEM_HEIGHT + 8) * density.density
                                                    // Only the latest drag step's scroll is allowed to
                                                    // run. Cancelling the earlier job stops stale
                                                    // positions from being applied after newer ones.
                                                    scrollJob?.cancel()
                                                    scrollJob = coroutineScope.launch {
                                                        lazyListState.scrollToItem(
                                                            index = (targetScrollPx / itemHeightPx).toInt(),
                                                            scrollOffset = (targetScrollPx % itemHeightPx).roundToInt()
                                                        )
                                                    }
                                                }
                                            }
                                            .padding(start = scrollBar.startPaddingDp, end = scrollBar.endPaddingDp)
                                            .size(width = scrollBar.widthDp, height = animatedScrollBarHeight)
                                            .background(
                                                color = if (scrollSmooth) DraneliaTheme.colorScheme.primary
                                                else DraneliaTheme.draneliaColorScheme.deselected,
                                                shape = CircleShape
                                            )
                                    )
                                    // Shown only while dragging, because currentLetter is empty
                                    // otherwise. Its y reuses the drag offset, so it tracks the
                                    // bar.
                                    if (currentLetter.isNotBlank())
                                        Box(
                                            modifier = Modifier
                                                .align(Alignment.TopEnd)
                                                .padding(end = 20.dp)
                                                .offset {
                                                    IntOffset(
                                                        x = 0,
                                                        y = scrollBarDragOffset.roundToInt() + scrollBar.diffYOffsetWithAlphabetBubble
                                                    )
                                                }
                                                .size(72.dp)
                                        ) {
                                            // The bubble shape fills the 72dp box, and the letter
                                            // sits in a centred 56dp area over it.
                                            CircleCommentBubble(
                                                modifier = Modifier.fillMaxSize(),
                                                color = DraneliaTheme.colorScheme.primary
                                            )
                                            // The new letter slides in from the side the list is
                                            // moving toward, and the old one leaves the opposite
                                            // way, based on scrollingDown at the time of the
                                            // change.
                                            AnimatedContent(
                                                modifier = Modifier
                                                    .align(Alignment.Center)
                                                    .size(56.dp),
                                                targetState = currentLetter,
                                                transitionSpec = {
                                                    if (scrollingDown) {
                                                        // list is scrolling downward
                                                        slideInVertically { fullHeight ->
                                                            fullHeight // slide in from bottom
                                                        } togetherWith slideOutVertically { fullHeight ->
                                                            -fullHeight // slide out to top
                                                        }
                                                    } else {
                                                        // list is scrolling upward
                                                        slideInVertically { fullHeight ->
                                                            -fullHeight // slide in from top
                                                        } togetherWith slideOutVertically { fullHeight ->
                                                            fullHeight // slide out to bottom
                                                        }
                                                    }
                                                },
                                                label = "slide_vertically_alphabet_indicator",
                                            ) { targetCount ->
                                                Text(text = "$targetCount")
                                            }
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Overlaid at the top start. The 1000ms debounce stops repeated taps from firing
        // onBackPressed more than once in quick succession.
        Icon(
            painter = painterResource(id = R.drawable.baseline_arrow_back_24),
            contentDescription = stringResource(id = R.string.back_button),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = 24.dp, start = 3.dp)
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(
                    animationDuration = 200,
                    debounceTime = 1000L,
                    onClick = { onBackPressed() },
                )
                .padding(11.dp)
                .size(28.dp),
            tint = DraneliaTheme.colorScheme.primary,
        )

        // Overlaid at the top end with the same click handling. It forwards to
        // onCreateOwnWorkoutClicked.
        Icon(
            painter = painterResource(id = R.drawable.baseline_add_24),
            contentDescription = stringResource(id = R.string.add_workout),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 24.dp, end = 3.dp)
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(
                    animationDuration = 200,
                    debounceTime = 1000L,
                    onClick = { onCreateOwnWorkoutClicked() },
                )
                .padding(11.dp)
                .size(28.dp),
            tint = DraneliaTheme.colorScheme.primary
        )
    }
}

/**
 * Content of pager page 0: a category drop-down over a program grid. Each part reads its own
 * StateFlow, and each shows a shimmer for Loading or the real widget for Presentation. Card size
 * is computed once from the window width and passed to the grid in both dp and px. Category
 * choices go out through onCategorySelected, and card taps go out through onProgramItemClick with
 * the program id and name.
 */
@Composable
private fun ByProgramTabV2(
    modifier: Modifier = Modifier,
    categoryUiStateProvider: () -> StateFlow<WorkoutLibraryCategoriesStateModel>,
    onCategorySelected: (Int) -> Unit,
    programsUiStateProvider: () -> StateFlow<WorkoutLibraryProgramsStateModel>,
    listState: LazyGridState,
    onProgramItemClick: (String, String) -> Unit,
) {
    val categoriesUiState by categoryUiStateProvider.invoke()
        .collectAsStateWithLifecycle()
    val density = LocalDensity.current
    val windowInfo: WindowInfo = LocalWindowInfo.current
    // Two cards per row with 64dp taken for padding and spacing, and a 162:180 aspect. For
    // example, 411.43 dp gives (411.43 − 64) / 2 = 173.7 dp wide and 180 × 173.7 / 162 = 193.0 dp
    // tall. The remember has no key, so a later window resize keeps the first size.
    val dimension = remember {
        val cardWidth = (windowInfo.containerSize.width / density.density - 64) / 2
        val cardHeight = 180f * cardWidth / 162f
        ByProgramItemDimension(
            cardWidth.dp,
            cardHeight.dp,
            with(density) { cardWidth.dp.toPx() }.roundToInt(),
            with(density) { cardHeight.dp.toPx() }.roundToInt()
        )
    }
    Column(
        modifier = modifier
    ) {
        Spacer(Modifier.height(8.dp))
        // Only the Loading and Presentation cases draw anything. The drop-down gets the already
        // collected Presentation value through a lambda.
        when (val value = categoriesUiState) {
            is WorkoutLibraryCategoriesStateModel.Loading -> {
                WorkoutLibraryDropDownShimmer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                )
            }

            is WorkoutLibraryCategoriesStateModel.Presentation -> {
                ProgramCategoriesDropDown(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    categoriesUiStateProvider = { value },
                    onCategoryItemSelectedAt = onCategorySelected,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // Programs are collected separately from categories, so the grid can still be loading
        // while the drop-down is ready, and the other way round.
        val programsState = programsUiStateProvider.invoke()
            .collectAsStateWithLifecycle()

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {

            when (val uiState = programsState.value) {
                is WorkoutLibraryProgramsStateModel.Loading -> {
                    ProgramsGridListShimmer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    )
                }

                is WorkoutLibraryProgramsStateModel.Presentation -> {
                    ByProgramGrid(
                        programsState = uiState,
                        programItemSize = dimension,
                        listState = listState,
                        onProgramItemClick = onProgramItemClick
                    )
                }
            }
        }
    }
}

/**
 * Draws a filled speech-bubble shape used behind the letter indicator. Three quarters of an
 * ellipse run from the right middle, over the top and left, to the bottom middle. A curved corner
 * then fills the bottom-right quarter and ends slightly past the right edge, so the point faces
 * the scroll bar.
 */
@Composable
fun CircleCommentBubble(
    modifier: Modifier = Modifier,
    color: Color = Color.Black,
) {
    Canvas(modifier = modifier) {
        val path = Path().apply {
            val radius = size.height / 2f
            // The arc starts at angle 0, the right-middle point of the bounds. A negative sweep of
            // 270 degrees runs counter-clockwise through the top and left and ends at the bottom
            // middle.
            moveTo(size.width, radius)
            arcTo(
                rect = Rect(0f, 0f, size.width, size.height),
                startAngleDegrees = 0f,
                sweepAngleDegrees = -270f,
                forceMoveTo = false
            )

            // Define comment tail
            val tailStartX = size.width - 1.dp.toPx()
            // The tip sits 2dp beyond the right edge, at the bottom, so it pokes outside the
            // canvas bounds.
            val tailEndX = size.width + 2.dp.toPx()   // point outward
            // The control point's y is 24dp below the centre. In the 72dp bubble used above, that
            // is 36 + 24 = 60 dp, which bends the tail's outer edge inward before the tip.
            val tailMidY = 24.dp.toPx() + radius
            // Starting a new sub-path at the right middle joins the tail onto the arc's open end.
            // Fill closes each sub-path, so both parts are filled.
            moveTo(size.width, radius)
            quadraticTo(
                tailStartX, tailMidY,
                tailEndX, size.height
            )
            // The line back to the bottom middle, followed by close(), encloses the bottom-right
            // quarter that the arc skipped.
            lineTo(size.width / 2f, size.height)
            close()
        }

        drawPath(path = path, color = color, style = Fill)
    }
}

/**
 * Tab row bound to the pager. A tap only reports its index through onTabSelected. The pager moves
 * when the parent feeds back a new selectedTabIndex, which the first effect applies with
 * scrollToPage. Swipes travel the other way through the settled-page collector. An empty list
 * draws nothing and starts no effects.
 */
@Composable
private fun TabList(
    tabList: List<String>,
    selectedTabIndex: Int,
    pagerState: PagerState,
    onTabSelected: (Int) -> Unit
) {
    if (tabList.isEmpty())
        return
    // Restarts on each selection change and jumps the pager without animation. Exceptions from
    // scrollToPage are logged instead of propagated.
    LaunchedEffect(selectedTabIndex) {
        try {
            pagerState.scrollToPage(selectedTabIndex)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
    // A page reached by swiping is reported as the selected tab. The page the pager already shows
    // when the row appears is skipped, so only a later settle is reported.
    val currentSelectedTabIndex by rememberUpdatedState(selectedTabIndex)
    val currentTabCount by rememberUpdatedState(tabList.size)
    // Keyed on pagerState, so a single collector lives as long as the pager. The updated-state
    // values let it compare against the newest selection and tab count without restarting.
    LaunchedEffect(pagerState) {
        // drop(1) discards the value the flow emits on start. If the parent already moved the
        // pager to the selected page, page equals the current selection and nothing is reported,
        // so a programmatic jump is not echoed back. For example, with tab 1 selected, a swipe
        // that settles on 2 reports 2. A tap on 3 followed by scrollToPage(3) settles on 3, which
        // equals the selection, so nothing is reported.
        snapshotFlow { pagerState.settledPage }.drop(1).collect { page ->
            if (currentSelectedTabIndex in 0 until currentTabCount && page in 0 until currentTabCount && page != currentSelectedTabIndex)
                onTabSelected.invoke(page)
        }
    }
    // The row's index is clamped into range, but the indicator is drawn only for an in-range
    // selection, so an out-of-range index shows no underline.
    SecondaryScrollableTabRow(
        selectedTabIndex = selectedTabIndex.coerceIn(tabList.indices),
        modifier = Modifier
            .bottomShadow(),
        containerColor = colorResource(R.color.colorBackground),
        contentColor = colorResource(R.color.colorBackground),
        edgePadding = 0.dp,
        indicator = {
            if (selectedTabIndex in tabList.indices)
                Spacer(
                    Modifier
                        .tabIndicatorOffset(selectedTabIndex, matchContentSize = false)
                        .height(1.dp)
                        .background(colorResource(R.color.workout_library_primary))
                )
        },
        divider = {},
    ) {
        // Each tab's text colour animates on isSelected, and the index comparison marks at most
        // one tab selected.
        tabList.forEachIndexed { index, title ->
            Tab(
                selected = index == selectedTabIndex,
                onClick = {
                    onTabSelected.invoke(index)
                },
                modifier = Modifier.background(colorResource(R.color.colorBackground)),
                text = {
                    AnimatedColorTabText(
                        tabName = title,
                        isSelected = index == selectedTabIndex
                    )
                }
            )
        }
    }
}

/**
 * Loading placeholder that copies the loaded layout: a 50dp bar for the tab row, a sub-header
 * block, three tag pills, then workout rows with the same thumbnail, text column and two-button
 * layout. It uses the same itemDescWidth and buttonWidth, so the layout does not jump when the
 * data arrives.
 */
@Composable
private fun WorkoutTabShimmer(
    modifier: Modifier = Modifier,
    itemDescWidth: Float,
    buttonWidth: Float,
    isDarkTheme: Boolean
) {
    val windowInfo: WindowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // Window height converted from px to whole dp.
    val screenHeight = (windowInfo.containerSize.height / density.density).roundToInt()
    // Number of placeholder rows: the dp height minus 300, divided by ITEM_HEIGHT and rounded. For
    // example, 2400 px at density 2.625 is 914 dp, and (914 − 300) / 74 = 8.3, so 8 rows. A window
    // under 300 dp gives zero or a negative count, and repeat then runs no times. The remember has
    // no key, so the count is fixed at first composition.
    val itemCount = remember {
        ((screenHeight - 300) * 1.0 / ITEM_HEIGHT).roundToInt()
    }
    AppShimmer {
        Column(
            modifier = modifier
        ) {
            // Full-width rectangle standing in for the tab row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .shimmerAnimationWithShape(shape = RectangleShape)
            )
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(width = 100.dp, height = 22.dp)
                    .shimmerAnimationWith(cornerRadius = 8.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // Three pills stand in for the tag chips, each followed by an 8dp gap.
                repeat(3) {
                    Spacer(
                        modifier = Modifier
                            .size(width = 80.dp, height = BUTTON_HEIGHT.dp)
                            .clip(CircleShape)
                            .shimmerAnimationWithShape(shape = CircleShape)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Each row ends with a 16dp spacer, similar to the gap between real list items.
            repeat(itemCount) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    Spacer(
                        modifier = Modifier
                            .size(width = ITEM_THUMBNAIL_WIDTH.dp, height = ITEM_HEIGHT.dp)
                            .shimmerAnimationWith(cornerRadius = 5.dp)
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Column(
                        modifier = Modifier.size(
                            width = itemDescWidth.dp,
                            height = ITEM_HEIGHT.dp
                        ),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(22.dp)
                                .shimmerAnimationWith(cornerRadius = 4.dp)
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            Spacer(
                                modifier = Modifier
                                    .size(
                                        width = buttonWidth.dp,
                                        height = BUTTON_HEIGHT.dp
                                    )
                                    .shimmerAnimationWithShape(shape = CircleShape)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // The separator is drawn in its real divider colour rather than
                            // shimmered, as in the loaded row.
                            Spacer(
                                modifier = Modifier
                                    .size(
                                        width = 1.dp,
                                        height = BUTTON_HEIGHT.dp
                                    )
                                    .background(dividerColor(isDarkTheme))
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Spacer(
                                modifier = Modifier
                                    .size(
                                        width = buttonWidth.dp,
                                        height = BUTTON_HEIGHT.dp
                                    )
                                    .shimmerAnimationWithShape(shape = CircleShape)
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Label colour on the Add and View buttons: a fixed dark-theme colour in dark theme, and white
 * otherwise.
 */
internal fun addButtonTextColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) Color(0xFF191C1B) else Color.White
}

/**
 * Used for the list's top divider and the 1dp separator between the row buttons, including in the
 * shimmer. It picks one fixed colour per theme.
 */
internal fun dividerColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) Color(0xFF42DEB9) else Color(0xFFE5E5EA)
}

/**
 * A composable because it reads isSystemInDarkTheme(). It follows the system setting at call time
 * rather than an isDarkTheme argument.
 */
@Composable
private fun unselectedTagTextColor(): Color {
    return if (isSystemInDarkTheme()) {
        Color(0xFFC7C7CC)
    } else {
        Color(0xFF8E8E93)
    }
}

/**
 * Background of chips whose id differs from the selected tag id. It returns one fixed colour per
 * theme.
 */
private fun unselectedTagBgColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) Color(0xFF48484A) else Color(0xFFE5E5EA)
}

/**
 * Selected chip background. It takes the primary colour from the app's dark or light scheme based
 * on the flag, so it does not follow the active theme's colour scheme object.
 */
private fun selectedTagBgColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) (darkColorScheme.primary) else (lightColorScheme.primary)
}
