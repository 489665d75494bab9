/*
 * Sends a tap on a program category to the view model, passing only that category's id.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsProgramCategoryUiItem

class ProgramCategoryItemClick(private val workoutViewModel: WorkoutViewModel, private val uiItem: WorkoutsProgramCategoryUiItem): Function0<Unit> {
    override fun invoke() {
        workoutViewModel.onProgramCategoryItemClicked(uiItem.id)
    }
}
