/*
 * Renders a lazy-list carousel card for one program category picked by index, and sends card
 * presses to the workouts view model with that category's id and name.
 */
package com.dranelia.method.ui.workoutsHome

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dranelia.method.ui.components.CarouselItemView
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsProgramCategoryUiItem

class SectionListCarouselItem(
    private val items: List<WorkoutsProgramCategoryUiItem>,
    private val workoutsViewModel: WorkoutsViewModel,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // The index must fall within items, or the list lookup throws.
        val item = items[index]
        CarouselItemView(
            item.name,
            item.description,
            item.coverUrl,
            // Click action is kept across recompositions until the view model or item changes
            onPressed =
                remember(workoutsViewModel, item) { { workoutsViewModel.onProgramCategoryItemClicked(item.id, item.name) } },
        )
    }
}
