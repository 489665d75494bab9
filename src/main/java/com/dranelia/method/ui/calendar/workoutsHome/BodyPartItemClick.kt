/*
 * Sends a tap on a body part tag to the view model, passing only that tag's id.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutTagUiData

class BodyPartItemClick(private val workoutViewModel: WorkoutViewModel, private val bodyPartItem: WorkoutTagUiData): Function0<Unit> {
    override fun invoke() {
        workoutViewModel.onBodyPartItemClicked(bodyPartItem.id)
    }
}
