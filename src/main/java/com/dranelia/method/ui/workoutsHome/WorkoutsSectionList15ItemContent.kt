/*
 * Draws the tag item at a given index as a landscape carousel card that shows its name and cover
 * at a fixed 143 by 79 dp size.
 */
package com.dranelia.method.ui.workoutsHome

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.dranelia.method.ui.components.CarouselItemViewLandscape
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutTagUiData

class WorkoutsSectionList15ItemContent(
    private val items: List<WorkoutTagUiData>,
    private val workoutsViewModel: WorkoutsViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        CarouselItemViewLandscape(
            item.name,
            item.cover,
            DpSize(143.dp, 79.dp),
            {
                // Each card's lambda captures its own item, so a tap sends only that tag's id to
                // onBodyPartItemClicked.
                workoutsViewModel.onBodyPartItemClicked(item.id)
            }
        )
    }
}
