/*
 * Forwards a request to add a workout to a program, along with its enabled flag, straight to the
 * view model.
 */
package com.dranelia.method.ui.workoutsHome

/**
 * Event handler used by [WorkoutsViewModel.listenToEvents]
 */
internal class AddWorkoutToProgramAction(
   private val viewModel: WorkoutsViewModel
) {
   suspend operator fun invoke(workoutId: String, programId: String, isEnabled: Boolean) {
      viewModel.addWorkoutToCurrentProgram(workoutId, programId, isEnabled)
   }
}
