/*
 * Starts a home data preload on the view model, passing true for both of its flags.
 */
package com.dranelia.method.ui.workoutsHome

/**
 * Event handler used by [WorkoutsViewModel.listenToEvents]
 */
internal class PreloadHomeDataAction(private val viewModel: WorkoutsViewModel) {
   suspend operator fun invoke() {
      viewModel.preloadHomeData(true, true)
   }
}
