/*
 * Asks the view model to fetch recommended programs, passing true for both of its flags.
 */
package com.dranelia.method.ui.workoutsHome

/**
 * Event handler used by [WorkoutsViewModel.listenToEvents]
 */
internal class RecommendedProgramsRefreshAction(private val viewModel: WorkoutsViewModel) {
   suspend operator fun invoke() {
      viewModel.getRecommendedPrograms(true, true)
   }
}
