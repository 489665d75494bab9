/*
 * Renders the body of a workout library pager page: page 0 shows a list of search and program
 * shortcuts, and every other page shows an optional sub-header, a row of selectable tags and a
 * lazy list of workout rows. Beside that list sits a custom scroll bar thumb that follows the
 * list, slides out of view when nothing is scrolling and can be dragged to jump the list. While
 * dragging, a bubble drawn by CircleCommentBubble shows the first letter of the top visible
 * workout name. One size calculation, run from the list box's measured size and the item count,
 * fills the shared ScrollBarAnimData that drives the thumb height, its travel range, the
 * drag-to-scroll mapping and the bubble's vertical position. Small helpers pick tag colours for
 * light and dark themes.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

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
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryItemData
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryUiData
import com.dranelia.method.utils.Extensions
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.roundToInt

// Content of one page of the workout library pager: page 0 is the by-program tab,
// every other page is a filtered workout list with tags, a draggable scroll bar and an alphabet bubble.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PagerScope.WorkoutLibraryPage(
    pageIndex: Int,
    columnScope: ColumnScope,
    data: WorkoutLibraryUiData,
    density: Density,
    isDark: Boolean,
    bottomPaddingDp: Int,
    coroutineScope: CoroutineScope,
    onCreate: () -> Unit,
    onByProgram: (Int) -> Unit,
    onSearch: () -> Unit,
    onByProgramScroll: (Int) -> Unit,
    onTagClick: (WorkoutTagUiData) -> Unit,
    itemSwipeWidth: Float,
    itemSwipeThreshold: Float,
    onWorkoutClick: (WorkoutLibraryItemData) -> Unit,
    onWorkoutAction: (WorkoutLibraryItemData) -> Unit,
) {
    // Page 0 never builds the scroll bar state below; all of that state exists only for the
    // filtered list pages.
    if (pageIndex == 0) {
        // Keeps its scroll position in data.byProgramScrollState, which lives in the UI data
        // rather than in this composition.
        ByProgramTabV2(
            Modifier.fillMaxSize(),
            onCreate,
            onByProgram,
            onSearch,
            data.byProgramScrollState,
            onByProgramScroll,
        )
    } else {
        // Holds the latest drag-triggered scroll so that a new drag step can cancel the previous
        // scroll before it finishes.
        var scrollJob by remember { mutableStateOf<Job?>(null) }
        // The first page has no list state of its own, so list states start at page 1
        val listState = data.lazyListStates.getOrNull(pageIndex - 1) ?: rememberLazyListState()
        // Holds thumb size, track range and paddings, all recomputed from the box size and the
        // list length.
        var scrollBarAnimData by remember { mutableStateOf(ScrollBarAnimData()) }
        // Horizontal distance that moves the scroll bar fully out of sight
        val scrollBarHiddenOffsetPx = with(density) {
            (scrollBarAnimData.startPaddingDp + scrollBarAnimData.widthDp + scrollBarAnimData.endPaddingDp + 2.dp).toPx()
        }
        // True only between onDragStart and onDragEnd or onDragCancel of the thumb; it switches
        // the thumb colour, the offset source and the letter bubble.
        var isDragging by remember { mutableStateOf(false) }
        // Keyed on maxScrollOffset so that the derived state is rebuilt whenever the size
        // calculation changes the scrollable range.
        val scrollOffset by remember(scrollBarAnimData.maxScrollOffset) {
            derivedStateOf {
                val barData = scrollBarAnimData
                // Zero or negative range means the content fits in the box, so the thumb stays at
                // the top.
                if (barData.maxScrollOffset <= 0f) {
                    0f
                } else {
                    // Estimates the scrolled pixels from the fixed 82dp row height; for example,
                    // with density 2, index 3 and offset 40 this is 3*82*2+40 = 532, and with a
                    // range of 1000 the thumb sits at 0.532 of maxThumbOffsetPx.
                    val scrolledPx = listState.firstVisibleItemIndex * 82 * density.density +
                        listState.firstVisibleItemScrollOffset
                    (scrolledPx / barData.maxScrollOffset).coerceIn(0f, 1f) * barData.maxThumbOffsetPx
                }
            }
        }
        // Smooths thumb movement with a very short tween, shorter while dragging; during a drag
        // the offset block below uses dragOffset directly instead.
        val animatedScrollOffset by animateFloatAsState(
            targetValue = scrollOffset,
            animationSpec = if (isDragging) tween(8) else tween(33),
            label = "slide_scroll_bar",
        )
        // Thumb position in pixels while dragging, clamped between 0 and maxThumbOffsetPx; the
        // letter bubble also reads it.
        var dragOffset by remember { mutableFloatStateOf(0f) }
        // Animates thumb height changes, for example when the list length changes or when the
        // thumb collapses to 0dp because the content fits.
        val animatedScrollBarHeight by animateDpAsState(
            targetValue = scrollBarAnimData.heightDp,
            animationSpec = tween(100),
            label = "shrink_expand_scrollbar_height",
        )
        // Keyed on data.workoutItems so that the derived state reads the current list when the
        // items are replaced.
        val currentLetter by remember(data.workoutItems) {
            derivedStateOf {
                // An empty string hides the letter bubble, so it only appears during a thumb drag.
                if (!isDragging) {
                    ""
                } else {
                    // Takes the first character of the first visible workout name; a missing item,
                    // a null name or an empty name all give an empty string.
                    data.workoutItems.getOrNull(listState.firstVisibleItemIndex)?.name?.firstOrNull()?.toString() ?: ""
                }
            }
        }
        // Last seen first visible index and offset, updated by the direction check below each time
        // it is recomputed.
        var lastScrollState by remember { mutableStateOf(ScrollStateData()) }
        // Compares the list position with the last seen one to tell the scroll direction
        val isScrollingDown by remember {
            derivedStateOf {
                // Within the same row, the direction comes from comparing scroll offsets; a larger
                // offset than last time means scrolling down.
                if (listState.firstVisibleItemIndex == lastScrollState.itemIndex) {
                    val previousOffset = lastScrollState.itemOffset
                    // Stores the new offset before returning, so the next recomputation compares
                    // against this position.
                    lastScrollState = lastScrollState.copy(itemOffset = listState.firstVisibleItemScrollOffset)
                    listState.firstVisibleItemScrollOffset > previousOffset
                } else {
                    // When the first visible row changed, a higher index than the stored one means
                    // the list moved down.
                    val previousIndex = lastScrollState.itemIndex
                    lastScrollState = lastScrollState.copy(
                        listState.firstVisibleItemIndex,
                        listState.firstVisibleItemScrollOffset,
                    )
                    // Both index and offset are stored above so that later same-row comparisons
                    // start from this position.
                    listState.firstVisibleItemIndex > previousIndex
                }
            }
        }
        // Zero keeps the thumb in place, and scrollBarHiddenOffsetPx pushes it to the right out of
        // view.
        var scrollBarXOffset by remember { mutableFloatStateOf(0f) }
        // Runs again only when list scrolling or thumb dragging starts or stops, so the thumb
        // shows while either is active and hides once both end.
        LaunchedEffect(listState.isScrollInProgress, isDragging) {
            scrollBarXOffset = if (listState.isScrollInProgress || isDragging) 0f else scrollBarHiddenOffsetPx
        }
        // A 300ms tween makes the thumb slide in and out instead of jumping.
        val animatedScrollBarXOffset by animateFloatAsState(
            targetValue = scrollBarXOffset,
            animationSpec = tween(300),
            label = "slide_scroll_bar",
        )

        // Uses the caller's ColumnScope so that this page takes the remaining height of the parent
        // column through weight(1f).
        Column(
            modifier = with(columnScope) { Modifier.fillMaxWidth().weight(1f) },
        ) {
            // A blank sub-header is skipped along with its top spacer.
            if (data.subHeader.isNotBlank()) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = data.subHeader,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = TextStyle(
                        color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        letterSpacing = -0.41.sp,
                        lineHeight = 22.sp,
                    ),
                )
            }
            // The tag row and its spacer are left out when there are no tags.
            if (data.tags.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Each tag is compared with data.selectedTagId by id, so at most the tags
                    // sharing that id show as selected.
                    for (tag in data.tags) {
                        val isSelected = tag.id == data.selectedTagId
                        // Fades the background over 400ms when the selection moves between tags.
                        val tagBgColor by animateColorAsState(
                            targetValue = if (isSelected) selectedTagBgColor(isDark) else unselectedTagBgColor(isDark),
                            animationSpec = tween(400),
                        )
                        // Taps pass the whole tag to onTagClick; the 400 debounce value given to
                        // singleClick limits repeated taps.
                        Text(
                            text = tag.name,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(tagBgColor)
                                .singleClick(debounceTime = 400L) { onTagClick(tag) }
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            style = TextStyle(
                                color = if (isSelected) Color.White else unselectedTagTextColor(),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                letterSpacing = -0.41.sp,
                                lineHeight = 16.sp,
                            ),
                        )
                    }
                }
            }
            // Gap between the header area and the list box; the size calculation below uses only
            // the box height, not this header.
            Spacer(modifier = Modifier.height(8.dp))
            // Null until the list box is first measured, so the scroll bar calculation waits for a
            // real size.
            var boxSize by remember { mutableStateOf<IntSize?>(null) }
            // Recomputed when the list length changes too, not only when the box is resized.
            LaunchedEffect(boxSize, data.workoutItems.size) {
                // Skips the calculation until onSizeChanged has reported a size.
                val size = boxSize ?: return@LaunchedEffect
                // Every workout row is 82dp high
                val contentHeightPx = 82 * density.density * data.workoutItems.size +
                    bottomPaddingDp * density.density
                // When every row plus the bottom padding fits in the box, the thumb height, range
                // and travel are set to zero, and the bubble offset becomes minus 72dp in pixels
                // so the bubble sits above the thumb position.
                if (contentHeightPx <= size.height) {
                    scrollBarAnimData = scrollBarAnimData.copy(
                        heightDp = 0.dp,
                        containerHeightPx = size.height,
                        contentHeightPx = contentHeightPx,
                        maxScrollOffset = 0f,
                        diffYOffsetWithAlphabetBubble = (-72 * density.density).roundToInt(),
                        maxThumbOffsetPx = 0f,
                    )
                } else {
                    // The thumb height is the box height times the visible fraction, with a
                    // minimum of 40dp; for example, a 1000px box with 20 rows at density 2 and
                    // 80dp padding gives 3440px of content and a thumb of about 291px.
                    val thumbHeightPx = max(
                        size.height * 1f * size.height / contentHeightPx,
                        with(Extensions) { 40.dpToPx } * 1f,
                    )
                    // Travel left for the thumb inside the box; in the example above, 1000 - 291 =
                    // 709px.
                    val maxThumbOffsetPx = max(0f, size.height - thumbHeightPx)
                    // If the list shrinks during a drag, the thumb is pulled back inside the new
                    // travel range.
                    if (isDragging && maxThumbOffsetPx < dragOffset) {
                        dragOffset = maxThumbOffsetPx
                    }
                    // The bubble offset is the thumb height minus the 72dp bubble, so the bubble's
                    // bottom edge lines up with the thumb's bottom edge.
                    scrollBarAnimData = scrollBarAnimData.copy(
                        heightDp = (thumbHeightPx / density.density).dp,
                        containerHeightPx = size.height,
                        contentHeightPx = contentHeightPx,
                        maxScrollOffset = contentHeightPx - size.height,
                        diffYOffsetWithAlphabetBubble = (thumbHeightPx - 72 * density.density).roundToInt(),
                        maxThumbOffsetPx = maxThumbOffsetPx,
                    )
                }
            }
            // The measured size of this box is the only input for the visible height used by the
            // scroll bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .onSizeChanged { size -> boxSize = size },
            ) {
                // The bottom content padding equals bottomPaddingDp, which the size calculation
                // also adds to the content height.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = bottomPaddingDp.dp),
                ) {
                    // Stable keys from workoutId keep row state, such as swipe position, tied to
                    // the right workout when the list changes.
                    items(
                        items = data.workoutItems,
                        key = { item -> item.workoutId },
                        contentType = { "workout_item" },
                    ) { item ->
                        WorkoutLibraryItem(
                            item,
                            density,
                            itemSwipeWidth,
                            itemSwipeThreshold,
                            onWorkoutClick,
                            isDark,
                            onWorkoutAction,
                        )
                    }
                }

                // The thumb is a plain Spacer placed at the top right of the list box and moved
                // only through the offset block below.
                Spacer(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset {
                            // X comes from the show and hide animation; Y uses the raw drag
                            // position while dragging and the animated list-based position
                            // otherwise.
                            IntOffset(
                                animatedScrollBarXOffset.roundToInt(),
                                if (isDragging) dragOffset.roundToInt() else animatedScrollOffset.roundToInt(),
                            )
                        }
                        .pointerInput(Unit) {
                            // Dragging the thumb scrolls the list to the matching position
                            detectVerticalDragGestures(
                                onDragStart = {
                                    dragOffset = animatedScrollOffset
                                    isDragging = true
                                },
                                onDragEnd = { isDragging = false },
                                onDragCancel = { isDragging = false },
                            ) { change, dragAmount ->
                                change.consume()
                                // Read on each drag event, because pointerInput(Unit) keeps one
                                // gesture handler for the life of the thumb and would otherwise
                                // see stale values.
                                val barData = scrollBarAnimData
                                // Each drag delta moves the thumb, clamped to the current travel
                                // range.
                                dragOffset = (dragOffset + dragAmount).coerceIn(0f, barData.maxThumbOffsetPx)
                                // With no travel range there is nothing to scroll, so the drag
                                // only updates the clamped offset.
                                if (barData.maxThumbOffsetPx > 0f) {
                                    // Maps the thumb position to list pixels in proportion; in the
                                    // earlier example, a thumb at 354.5 of 709 gives 0.5 of 2440,
                                    // which is 1220px.
                                    val targetScrollPx = dragOffset / barData.maxThumbOffsetPx * barData.maxScrollOffset
                                    // Uses the same fixed 82dp row height as the other
                                    // calculations, so index and offset can be found by division.
                                    val itemHeightPx = 82 * density.density
                                    // Only the newest drag position should win, so any scroll
                                    // still running is cancelled first.
                                    scrollJob?.cancel()
                                    scrollJob = coroutineScope.launch {
                                        // Splits the target into a row index and an offset inside
                                        // that row; 1220px with 164px rows gives row 7 at offset
                                        // 72.
                                        listState.scrollToItem(
                                            (targetScrollPx / itemHeightPx).toInt(),
                                            (targetScrollPx % itemHeightPx).roundToInt(),
                                        )
                                    }
                                }
                            }
                        }
                        .padding(start = scrollBarAnimData.startPaddingDp, end = scrollBarAnimData.endPaddingDp)
                        .size(scrollBarAnimData.widthDp, animatedScrollBarHeight)
                        .background(
                            if (isDragging) {
                                // The thumb uses the primary colour while it is held and the
                                // deselected colour otherwise.
                                DraneliaTheme.colorScheme.primary
                            } else {
                                DraneliaTheme.draneliaColorScheme.deselected
                            },
                            CircleShape,
                        ),
                )

                // Shown only while dragging and when the top visible name starts with a character
                // that is not blank.
                if (currentLetter.isNotBlank()) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(end = 20.dp)
                            .offset {
                                // Follows dragOffset directly and adds the bubble shift computed
                                // in the size calculation, so the bubble moves together with the
                                // held thumb.
                                IntOffset(0, dragOffset.roundToInt() + scrollBarAnimData.diffYOffsetWithAlphabetBubble)
                            }
                            .size(72.dp),
                    ) {
                        CircleCommentBubble(
                            modifier = Modifier.fillMaxSize(),
                            color = DraneliaTheme.colorScheme.primary,
                        )
                        // Slides the new letter in from below when scrolling down and from above
                        // when scrolling up, based on isScrollingDown.
                        AnimatedContent(
                            targetState = currentLetter,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(56.dp),
                            transitionSpec = {
                                if (isScrollingDown) {
                                    slideInVertically { it } togetherWith slideOutVertically { -it }
                                } else {
                                    slideInVertically { -it } togetherWith slideOutVertically { it }
                                }
                            },
                            label = "slide_vertically_alphabet_indicator",
                        ) { letter ->
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(text = letter, color = Color.White)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a single filled shape made of a circle, a wide rectangle, two side rectangles and a small
 * downward triangle, with every size taken as a fraction of the smaller canvas side.
 */
@Composable
fun CircleCommentBubble(
    modifier: Modifier,
    color: Color,
) {
    Canvas(modifier = modifier) {
        // Using the smaller side keeps the shape within a square even when the canvas is not
        // square.
        val size = this.size.minDimension
        // With a side of 60 these become a bubble of 49, a tip width of 11, an arrow height of 8
        // and a totalRadius of 30.
        val bubbleSize = size * (49f / 60f)
        val tipW       = size * (11f / 60f)
        val arrowH     = size * (8f  / 60f)
        val totalRadius = size * (30f / 60f)

        val circleRadius = bubbleSize / 2f
        val cx = size / 2f
        // The circle centre is placed at half of totalRadius, which is 15 for a side of 60.
        val cy = totalRadius / 2f            // circle center

        // Arrow tip: extends from y=totalRadius down by arrowH
        val topW = size * 0.32f

        // Body: circle + rectangles + arrow
        val path = Path().apply {
            // Circle
            addOval(Rect(
                left   = cx - circleRadius,
                top    = cy - circleRadius,
                right  = cx + circleRadius,
                bottom = cy + circleRadius,
            ))

            // Spans the full width and from cy minus to cy plus twice circleRadius; for a side of
            // 60 that is -34 to 64, which covers the whole square.
            addRect(
                Rect(
                    left  = 0f,
                    top    = cy - circleRadius * 2,
                    right = size,
                    bottom = cy + circleRadius * 2,
                ),
            )

            // Left/right connector body: from circle bottom-ish to full height
            addRect(
                Rect(
                    left   = 0f,
                    top    = cy + circleRadius * 0.8f,
                    right  = topW,
                    bottom = size,
                ),
            )
            // Mirrors the left side rectangle against the right edge, both using the same topW
            // width.
            addRect(
                Rect(
                    left   = size - topW,
                    top    = cy + circleRadius * 0.8f,
                    right  = size,
                    bottom = size,
                ),
            )

            // Arrow triangle
            moveTo(size / 2f - tipW / 2f, totalRadius)
            // The triangle apex sits on the horizontal centre, arrowH below the baseline at
            // totalRadius.
            lineTo(size / 2f, totalRadius + arrowH)
            lineTo(size / 2f + tipW / 2f, totalRadius)
            close()
        }

        // All parts are added to one Path and filled with a single colour in one draw call.
        drawPath(path, color = color, style = Fill)
    }
}

/**
 * Builds the page 0 list: a search field followed by a card with three program actions, and it
 * reports scroll starts through onScroll.
 */
@Composable
private fun ByProgramTabV2(
    modifier: Modifier,
    onCreate: () -> Unit,
    onByProgram: (Int) -> Unit,
    onSearch: () -> Unit,
    scrollState: LazyListState,
    onScroll: (Int) -> Unit,
) {
    // selectableGroup marks the list as a group of selectable items for accessibility services.
    LazyColumn(
        modifier = modifier.selectableGroup(),
        state = scrollState,
    ) {
        item(
            contentType = "search_bar",
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(DraneliaTheme.colorScheme.inputBg, RoundedCornerShape(12.dp))
                    .border(1.5.dp, DraneliaTheme.colorScheme.primary, RoundedCornerShape(12.dp))
                    .padding(horizontal = 12.dp),
            ) {
                // The whole field is a Text with placeholder styling; tapping it calls onSearch
                // instead of opening text input here.
                Text(
                    text = "Search workouts",
                    style = TextStyle(
                        color = DraneliaTheme.draneliaColorScheme.textPlaceholder,
                        fontSize = 15.sp,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        lineHeight = 22.sp,
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .singleClick { onSearch() }
                        .padding(vertical = 11.dp),
                )
            }
        }

        item(
            contentType = "by_program_options",
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
            ) {
                Text(
                    text = "Programs",
                    style = TextStyle(
                        color = DraneliaTheme.colorScheme.primaryText,
                        fontSize = 17.sp,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 24.sp,
                    ),
                    modifier = Modifier.padding(bottom = 6.dp),
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            color = DraneliaTheme.colorScheme.card,
                            shape = RoundedCornerShape(8.dp),
                        ),
                ) {
                    // Tapping passes 0 to onByProgram.
                    Text(
                        text = "By program",
                        style = TextStyle(
                            color = DraneliaTheme.colorScheme.primary,
                            fontSize = 17.sp,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 24.sp,
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .singleClick { onByProgram(0) }
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                    )

                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = DraneliaTheme.draneliaColorScheme.divider),
                    )

                    // This row sends -1 to onScroll, the same value the scroll effect below sends
                    // when the list is at its first item.
                    Text(
                        text = "Explore programs",
                        style = TextStyle(
                            color = DraneliaTheme.colorScheme.primary,
                            fontSize = 17.sp,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 24.sp,
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .singleClick {
                                // Reports -1 instead of switching pages or navigating directly.
                                onScroll(-1)
                            }
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                    )

                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = DraneliaTheme.draneliaColorScheme.divider),
                    )

                    val createProgramText = "Create program"
                    val createProgramTextColor = DraneliaTheme.colorScheme.primary
                    Text(
                        text = createProgramText,
                        style = TextStyle(
                            color = createProgramTextColor,
                            fontSize = 17.sp,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 24.sp,
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .singleClick {
                                // The caller decides what creating a program does.
                                onCreate()
                            }
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                    )
                }
                // Extra space below the card so the last row does not sit at the very bottom of
                // the list.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }

    // Keyed on isScrollInProgress, so it runs when scrolling starts and again when it stops; only
    // the start is reported.
    LaunchedEffect(scrollState.isScrollInProgress) {
        if (scrollState.isScrollInProgress) {
            // Index 0 is reported as -1, and any other first visible index is passed on unchanged.
            onScroll(if (scrollState.firstVisibleItemIndex == 0) -1 else scrollState.firstVisibleItemIndex)
        }
    }
}

/**
 * Returns the first letter of the top visible item's name only when it differs from the letter
 * currently shown, and null when there is no usable name or the letter is unchanged.
 */
private fun LazyListState.getLazyListCurrentLetter(currentAlphabetBubbleText: String, items: ImmutableList<WorkoutLibraryItemData>): String? {
    // A missing item, a null name or an empty name all return null straight away.
    val nameFirstChar = items.getOrNull(firstVisibleItemIndex)?.name?.firstOrNull() ?: return null
    // Returning null for an unchanged letter lets a caller skip updating the bubble text.
    if (currentAlphabetBubbleText == nameFirstChar.toString()) {
        return null
    } else {
        return nameFirstChar.toString()
    }
}

/**
 * In dark theme a selected tag uses the full primary colour, and in light theme primary at 25%
 * alpha.
 */
@Composable
private fun selectedTagBgColor(isDark: Boolean): Color {
    val colorScheme = DraneliaTheme.colorScheme
    return if (isDark) colorScheme.primary else colorScheme.primary.copy(alpha = 0.25f)
}

/**
 * Unselected tags use the card border colour in dark theme and the surface overlay colour in light
 * theme.
 */
@Composable
private fun unselectedTagBgColor(isDark: Boolean): Color {
    val colorScheme = DraneliaTheme.colorScheme
    return if (isDark) colorScheme.cardBorder else colorScheme.surfaceOverlay
}

/**
 * Unselected tag text is the primary text colour at 70% alpha; selected tags use white text set at
 * the call site.
 */
@Composable
private fun unselectedTagTextColor(): Color {
    return DraneliaTheme.colorScheme.primaryText.copy(alpha = 0.7f)
}
