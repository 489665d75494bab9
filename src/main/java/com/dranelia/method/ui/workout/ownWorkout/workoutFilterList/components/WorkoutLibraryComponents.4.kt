/*
 * Private helpers for a workout library screen: small accessors that read or write Compose state
 * holders, a function that turns the list's scroll position into a scroll bar offset, one that
 * picks the sticky header letter, and a scrollable tab row kept in step with a pager. The caller
 * owns selectedTabIndex: tab clicks only report an index through onTabSelected, and when the
 * caller passes a new index back in, the tab row's effect moves the pager to that page.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.bottomShadow
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryUiData
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components.AnimatedColorTabText
import kotlinx.coroutines.Job
import kotlin.math.min

// ---- State readers and writers ----------------------------------------------------------------

private fun readJob(state: MutableState<Job?>): Job? = state.value
private fun readScrollBarAnim(state: MutableState<ScrollBarAnimData>): ScrollBarAnimData = state.value
private fun readFlag(state: MutableState<Boolean>): Boolean = state.value
private fun writeFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

// Computes the scroll bar's vertical offset from the list's scroll position.
private fun computeYOffset(
    lazyListState: LazyListState,
    density: Density,
    scrollBarAnim: MutableState<ScrollBarAnimData>,
): Float {
    val animData = readScrollBarAnim(scrollBarAnim)
    // If either maximum is zero or less, the result is 0, which also avoids dividing by zero.
    // Otherwise the scrolled distance is estimated as 82 dp per item above the first visible one,
    // converted to pixels, plus that item's own offset. The fraction is capped at 1. Example:
    // index 2, density 2, offset 36 gives 364 px; with maxScrollOffset 728 that is 0.5, so
    // maxYOffset 400 yields 200.
    return if (animData.maxYOffset > 0 && animData.maxScrollOffset > 0)
        (min(
            (lazyListState.firstVisibleItemIndex * 82 * density.density + lazyListState.firstVisibleItemScrollOffset) / animData.maxScrollOffset,
            1f
        ) * animData.maxYOffset)
    else 0f
}

private fun readProgress(state: MutableFloatState): Float = state.floatValue

// computeStickyLetter: derives the upper-cased first letter of the workout at the top of the list,
// or of the last workout when the list's end is fully visible.
private fun computeStickyLetter(
    lazyListState: LazyListState,
    selectedData: WorkoutLibraryUiData,
    isStickyVisible: MutableState<Boolean>,
): String {
    // When the sticky header is hidden, no letter is computed.
    if (!readFlag(isStickyVisible)) return ""
    val lastInfo = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()
    // The end counts as fully visible only when the last laid-out item is the list's final index
    // and its bottom edge (offset + size) does not pass viewportEndOffset.
    val isLastItemFullyVisible =
        lastInfo != null &&
            lastInfo.index == lazyListState.layoutInfo.totalItemsCount - 1 &&
            lastInfo.offset + lastInfo.size <= lazyListState.layoutInfo.viewportEndOffset
    // Indexing workoutItems by firstVisibleItemIndex throws if that index is past the end of
    // workoutItems; the catch logs it and returns an empty string.
    return try {
        if (selectedData.workoutItems.isNotEmpty()) {
            // At the bottom of the list, the first visible item may not be the last one, so the
            // last workout's letter is shown instead.
            val char: Char? = if (isLastItemFullyVisible)
                selectedData.workoutItems.last().workoutName.firstOrNull()
            else
                selectedData.workoutItems[lazyListState.firstVisibleItemIndex].workoutName.firstOrNull()
            char?.uppercaseChar().toString()
        } else {
            ""
        }
    } catch (e: Exception) {
        printDebugStackTrace(e)
        ""
    }
}

private fun readScrollState(state: MutableState<ScrollStateData>): ScrollStateData = state.value

private fun readOffsetProgress(state: MutableFloatState): Float = state.floatValue

// -- TabList ----------------------------------------------------------------------------------
@Composable
private fun TabList(
    tabsList: List<String>,
    selectedTabIndex: Int,
    pageState: PagerState,
    onTabSelected: (Int) -> Unit
) {
    // The effect is keyed on selectedTabIndex, so it runs once per change of selection, not on
    // every recomposition.
    LaunchedEffect(selectedTabIndex) {
        try {
            // scrollToPage jumps to the page without animation; any exception it throws is logged
            // and swallowed.
            pageState.scrollToPage(selectedTabIndex)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }
    // The container, content and tab colours all use colorBackground. edgePadding of 0 dp lets the
    // first tab start at the row's edge.
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = Modifier.bottomShadow(),
        containerColor = colorResource(R.color.colorBackground),
        contentColor = colorResource(R.color.colorBackground),
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            val indicatorModifier = Modifier
                .fillMaxWidth()
                .then(
                    if (selectedTabIndex in tabPositions.indices)
                        with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]) }
                    else
                        Modifier
                )
            Column(
                modifier = indicatorModifier
            ) {
                // The indicator is a 1 dp full-width line in workout_library_primary. The empty
                // divider lambda replaces the row's default divider.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(
                            colorResource(
                                R.color.workout_library_primary
                            )
                        )
                )
            }
        },
        divider = { },
        tabs = {
            tabsList.forEachIndexed { index, tabText ->
                Tab(
                    selected = index == selectedTabIndex,
                    onClick = { onTabSelected(index) },
                    modifier = Modifier.background(colorResource(R.color.colorBackground)),
                    text = {
                        val isSelected = index == selectedTabIndex
                        AnimatedColorTabText(tabText, isSelected)
                    }
                )
            }
        }
    )
}
