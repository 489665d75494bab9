/*
 * Renders one progress media row for each index. The item at that index chooses an image row or a
 * video row, and both use the lazy item scope's animateItem modifier. Delete reports the item
 * itself, while a tap reports only its index.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dranelia.method.ui.workout.editCompletedWorkout.model.CompletedWorkoutProgressUiData

class ECWProgressPicsItemContent(
    private val items: List<CompletedWorkoutProgressUiData>,
    private val onDeleteClicked: (CompletedWorkoutProgressUiData) -> Unit,
    private val onMediaProgressItemClicked: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items throws from this list read. Taps pass the index rather than the
        // item, so the caller must resolve it against this same list.
        when (val item = items[index]) {
            is CompletedWorkoutProgressUiData.Image ->
                ProgressPicItem(
                    modifier = with(lazyItemScope) { Modifier.animateItem() },
                    data = item,
                    onDeleteClicked = { onDeleteClicked(item) },
                    onImageProgressItemClicked = { onMediaProgressItemClicked(index) },
                )

            is CompletedWorkoutProgressUiData.Video ->
                ProgressVideoItem(
                    modifier = with(lazyItemScope) { Modifier.animateItem() },
                    data = item,
                    onDeleteClicked = { onDeleteClicked(item) },
                    onVideoProgressItemClicked = { onMediaProgressItemClicked(index) },
                )
        }
    }
}
