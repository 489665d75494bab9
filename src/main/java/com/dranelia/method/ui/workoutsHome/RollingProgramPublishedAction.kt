/*
 * Passes a newly published rolling program list to the view model with the flag false, while its
 * flagged twin passes true instead.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.model.firebase.PublishedProgramFirebaseData

/**
 * Event handler used by [WorkoutsViewModel.listenToEvents]
 */
internal class RollingProgramPublishedAction(
   private val viewModel: WorkoutsViewModel
) {
   suspend operator fun invoke(list: List<PublishedProgramFirebaseData>) {
      viewModel.handleNewRollingProgramPublished(list, false)
   }
}
