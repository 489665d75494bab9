/*
 * Handles an activation that went through while the user profile update failed: a toast reports
 * the profile failure, the purchase event is still emitted with the current user, and the success
 * screen names the program.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.ui.programsByCategory.usecase.OnPurchaseEventData
import com.dranelia.method.utils.DataManager

class ActivateSingleProgramUserUpdateFailedAction(
    private val viewModel: PayWallViewModel,
    private val singleProgramData: PayWallProgram
) {
    suspend operator fun invoke(value: ApiState.Error) {
        viewModel.toastUseCase.showToast("Can not update user profile")
        val onPurchaseEventData = OnPurchaseEventData(DataManager.getInstance().currentUser)
        viewModel.appEventStore.emitEvent("EVENT_USER_MADE_PURCHASE", onPurchaseEventData)
        val message = viewModel.appContext.getString(
            R.string.payment_successful_you_can_work_with_program,
            singleProgramData.planName ?: ""
        )

        viewModel.showPaymentSuccess(message)
    }
}
