/*
 * Reloads the workout library in the background through the view model, passing true as its flag.
 */
package com.dranelia.method.ui.workoutsHome

/**
 * Event handler used by [WorkoutsViewModel.listenToEvents]
 */
internal class WorkoutLibraryRefreshAction(private val viewModel: WorkoutsViewModel) {

   suspend operator fun invoke() {
      viewModel.loadWorkoutLibraryDataInBg(true)
   }
}
