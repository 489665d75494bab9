/*
 * Click callback bound at construction to one category item, so each invocation reports that
 * item's id and name to onProgramCategoryItemClicked.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsProgramCategoryUiItem

internal class ProgramCategoryClickAction(
    private val workoutsViewModel: WorkoutsViewModel,
    private val uiItem: WorkoutsProgramCategoryUiItem
) : Function0<Unit> {
    override fun invoke() {
        workoutsViewModel.onProgramCategoryItemClicked(uiItem.id, uiItem.name)
    }
}
