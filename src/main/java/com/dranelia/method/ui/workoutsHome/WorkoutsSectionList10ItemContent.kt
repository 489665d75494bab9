/*
 * Draws the featured program at a given index as a CarouselItemView, passing its name,
 * description, thumbnail and program tags in that order.
 */
package com.dranelia.method.ui.workoutsHome

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dranelia.method.ui.components.CarouselItemView
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsFeaturedProgram

class WorkoutsSectionList10ItemContent(
    private val items: List<WorkoutsFeaturedProgram>,
    private val workoutsViewModel: WorkoutsViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The press lambda captures this item, so a press sends that program's programId and
        // programTags to onProgramItemPressed.
        CarouselItemView(
            item.name,
            item.description,
            item.thumbnail,
            item.programTags,
            { workoutsViewModel.onProgramItemPressed(item.programId, item.programTags) }
        )
    }
}
