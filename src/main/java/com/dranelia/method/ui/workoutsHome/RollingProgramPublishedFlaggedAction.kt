/*
 * Does the same forwarding as the unflagged rolling program action, except that the view model
 * receives true as the second argument.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.model.firebase.PublishedProgramFirebaseData

/**
 * Event handler used by [WorkoutsViewModel.listenToEvents]
 */
internal class RollingProgramPublishedFlaggedAction(
   private val viewModel: WorkoutsViewModel
) {
   suspend operator fun invoke(list: List<PublishedProgramFirebaseData>) {
      viewModel.handleNewRollingProgramPublished(list, true)
   }
}
