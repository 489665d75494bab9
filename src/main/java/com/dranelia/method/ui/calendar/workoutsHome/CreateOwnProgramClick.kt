/*
 * Sends a tap on the create own program entry to the view model.
 */
package com.dranelia.method.ui.calendar.workoutsHome

class CreateOwnProgramClick(private val workoutViewModel: WorkoutViewModel): Function0<Unit> {
    override fun invoke() {
        workoutViewModel.createOwnProgramClicked()
    }
}
