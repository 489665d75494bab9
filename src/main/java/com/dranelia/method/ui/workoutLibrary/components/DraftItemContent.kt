/*
 * Renders one animated row of a lazy draft list. Each call reads the draft at the given index and
 * builds a slide-up progress whose start is staggered by position. A graphics-layer block uses
 * that progress to fade and shift the row. Opening a draft's overview and deleting it both set the
 * same dismissal flag to true.
 */
package com.dranelia.method.ui.workoutLibrary.components

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftOwnWorkoutItemData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftWorkoutBottomSheet

class DraftItemContent(
    private val items: List<DraftOwnWorkoutItemData>,
    private val uiState: DraftWorkoutBottomSheet.DraftList,
    private val itemAnimDuration: Int,
    private val localContext: Context,
    private val onDeleteBtnClicked: (Int) -> Unit,
    private val isDismissed: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        with(lazyItemScope) {
            // The index must lie within items, or the list lookup throws.
            val item = items[index]
            // The delay grows by half a duration per row: with 300 ms, row 0 starts at 0, row 1 at
            // 150 and row 2 at 300.
            val progress = rememberSlideUpProgress(
                animState = uiState.animState,
                duration = itemAnimDuration,
                delayMillis = (index * itemAnimDuration / 2L),
            )
            DraftWorkoutItem(
                name = item.name,
                modifier = Modifier.padding(horizontal = ROW_HORIZONTAL_PADDING)
                    .graphicsLayer(
                        remember(progress) {
                            AnimatedItemGraphicsLayer(progress)
                        }
                    ),
                thumbnail = item.thumbnail,
                onViewDetailsClicked = remember(item, localContext) { OpenDraftOverviewAction(item, localContext, isDismissed) },
                onDeleteBtnClicked = remember
(onDeleteBtnClicked, item) {
                    DeleteDraftItemAction(onDeleteBtnClicked, item, isDismissed)
                }
            )
        }
    }
}
