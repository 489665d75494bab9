/*
 * Looks up the first Index header whose text equals selectedIndex and animates the list there.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseListItem
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseListViewData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Scrolls the list to the index header matching the selected index text, if there is one.
internal fun scrollToSelectedIndex(
    exerciseData: AddExerciseListViewData,
    selectedIndex: String,
    scope: CoroutineScope,
    animState: MutableState<ExerciseLibraryAnimState>,
    lazyListState: LazyListState,
    scrollOffset: Int,
) {

    // indexOfFirst gives -1 when nothing matches, and takeIf turns that into null, so nothing
    // happens. For example, [Index "A", other item, Index "B"] with "B" gives 2.
    val firstMatchingIndex = exerciseData.items.indexOfFirst { item ->
        item is AddExerciseListItem.Index && item.text == selectedIndex
    }.takeIf { it != -1 }
    firstMatchingIndex?.let {
        // Reset only on a match, before the scroll is launched.
        animState.value = ExerciseLibraryAnimState.NONE
        scope.launch {
            // animateScrollToItem suspends, hence the launch; scrollOffset is in pixels past the
            // item's start.
            lazyListState.animateScrollToItem(it, scrollOffset)
        }
    }
}
