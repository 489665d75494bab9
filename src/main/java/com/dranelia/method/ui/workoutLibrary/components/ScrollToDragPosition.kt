/*
 * Maps a thumb offset to a list position. The offset's fraction of maxYOffset is applied to
 * totalScrollHeight, and the result is split by an 82 dp item height into an item index and a
 * pixel offset within that item.
 */
package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt

suspend fun scrollToDragPosition(
    newDragYOffset: Float,
    density: Density,
    lazyListState: LazyListState,
    scrollBarData: MutableState<ScrollBarAnimData>,
    ) {
    val totalDragPercentageFromTop = newDragYOffset / scrollBarData.value.maxYOffset
    val pxScrolledFromTop = scrollBarData.value.totalScrollHeight * totalDragPercentageFromTop
    val workoutCardItemHeightDp = 82F
    val scrollIndex =
        pxScrolledFromTop / (density.density * workoutCardItemHeightDp)
    // Example: at density 2 an item is 164 px, so 500 px scrolled gives index 3 and offset 8.
    val scrollOffsetPx = pxScrolledFromTop % (workoutCardItemHeightDp * density.density)
    lazyListState.scrollToItem(index = scrollIndex.toInt(), scrollOffset = scrollOffsetPx.roundToInt())
}
