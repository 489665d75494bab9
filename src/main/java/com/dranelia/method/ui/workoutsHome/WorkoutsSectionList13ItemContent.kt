/*
 * Draws the tag item at a given index as a landscape carousel card that shows its name and cover
 * at a fixed 216 by 116 dp size.
 */
package com.dranelia.method.ui.workoutsHome

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.dranelia.method.ui.components.CarouselItemViewLandscape
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutTagUiData

class WorkoutsSectionList13ItemContent(
    private val items: List<WorkoutTagUiData>,
    private val workoutsViewModel: WorkoutsViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        CarouselItemViewLandscape(
            item.name,
            item.cover,
            DpSize(216.dp, 116.dp),
            {
                // Each card's lambda captures its own item, so a tap sends only that tag's id to
                // onExerciseStyleItemClicked.
                workoutsViewModel.onExerciseStyleItemClicked(item.id)
            }
        )
    }
}
