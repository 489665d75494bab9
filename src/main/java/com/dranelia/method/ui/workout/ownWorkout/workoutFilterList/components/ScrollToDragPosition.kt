/*
 * Maps a thumb offset to a list position. It scales the offset's fraction of the track to the
 * total scroll height, then splits that height into rows of a fixed 82 dp, which assumes all rows
 * have that height.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

private suspend fun scrollToDragPosition(
    newDragYOffset: Float,
    density: Density,
    lazyListState: LazyListState,
    scrollBarData: MutableState<ScrollBarAnimData>,
) {
    val percentageScrolled = newDragYOffset / scrollBarData.value.maxYOffset
    val percentageOfTotal = scrollBarData.value.totalScrollHeight * percentageScrolled
    val exerciseHeight = 82.dp.value * density.density
    // With density 2, a row is 164 px. A height of 500 px gives index 3, and 500 mod 164 gives an
    // offset of 8 px.
    val scrollIndex = (percentageOfTotal / exerciseHeight).toInt()
    val offset = (percentageOfTotal % exerciseHeight).roundToInt()
    lazyListState.scrollToItem(index = scrollIndex, scrollOffset = offset)
}
