/*
 * On a purchase event, refreshes the button states from the event's user, but only if the program
 * was not already purchased when this handler was built.
 */
package com.dranelia.method.ui.viewProgram

import com.dranelia.method.ui.programsByCategory.usecase.OnPurchaseEventData

class ListenEventsPurchaseHandler(
    private val isPurchased: Boolean,
    private val viewModel: ViewProgramViewModel,
) {
    suspend operator fun invoke(data: OnPurchaseEventData) {
        if (isPurchased.not()) {
            viewModel.updateButtonStates(data.user)
        }
    }
}
