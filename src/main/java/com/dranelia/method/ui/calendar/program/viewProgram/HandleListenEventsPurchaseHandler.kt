package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.ui.calendar.programcategory.usecase.OnPurchaseEventData

/** Refreshes the button states after a purchase while the program is not yet purchased. */
internal class HandleListenEventsPurchaseHandler(
    private val isNotPurchased: Boolean,
    private val viewModel: ViewProgramViewModel,
) {
    suspend operator fun invoke(it: OnPurchaseEventData) {
        // isNotPurchased is fixed at construction, so every purchase event refreshes buttons while
        // it holds.
        if (isNotPurchased) viewModel.updateButtonStates(it.user)
    }
}
