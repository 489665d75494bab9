/*
 * Sealed set of states for consuming a single-program purchase. It runs from idle and cache
 * lookup, through checking and notifying, to asking the user to choose, or to an error.
 */
package com.dranelia.method.data.remote.model.payment

import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.ui.subscription.model.AppPurchaseData
import com.dranelia.method.utils.billing.model.BillingProductProcessStatus

sealed class SingleProgramConsumeProcess {
    data object StandBy : SingleProgramConsumeProcess()
    data object RetrievingCache : SingleProgramConsumeProcess()
    data class CheckAndConsumeProcess(
        val singleProgram: PayWallProgram,
        val processState: BillingProductProcessStatus,
    ) : SingleProgramConsumeProcess()

    data class NotifyUserCompletePendingProgram(
        val singleProgram: PayWallProgram,
        val consumedPurchase: AppPurchaseData,
    ) : SingleProgramConsumeProcess()

    /**
     * Holds both the pending and the current program with the consumed purchase, so either can be
     * offered.
     */
    data class RequireUserChooseProgramToCompletePendingPayment(
        val pendingSingleProgram: PayWallProgram,
        val currentSingleProgram: PayWallProgram,
        val consumedPurchase: AppPurchaseData,
    ) : SingleProgramConsumeProcess()

    /**
     * Message defaults to empty.
     */
    data class Error(
        val errorMsg: String = "",
    ) : SingleProgramConsumeProcess()
}
