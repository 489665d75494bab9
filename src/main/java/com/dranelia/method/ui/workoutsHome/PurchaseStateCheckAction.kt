/*
 * Responds to a user event by having the view model check the purchase state.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.common.dataHelper.models.data.User

/**
 * Event handler used by [WorkoutsViewModel.listenToEvents]
 */
internal class PurchaseStateCheckAction(private val viewModel: WorkoutsViewModel) {

   suspend operator fun invoke(user: User?) {
      viewModel.checkPurchaseState()
   }
}
