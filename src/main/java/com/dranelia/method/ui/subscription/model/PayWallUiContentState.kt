package com.dranelia.method.ui.subscription.model

import com.dranelia.method.model.payment.PayWallProgram

/**
 * Sealed, so a when over these states must cover every case or add an else branch.
 */
sealed class PayWallUiContentState {
    data object DisplayPurchaseContent : PayWallUiContentState()
    data class Pending(val message: String) : PayWallUiContentState() // Show a pending state to user
    data class NotifyCompletePendingPaymentWithProgram(
        val message: String, val currentSingleProgram: PayWallProgram, val consumedPurchase: AppPurchaseData
    ) : PayWallUiContentState() // Show the user which program's pending payment has completed
    /**
     * Carries both the pending and the current program, so the user can choose which one the
     * consumed purchase applies to.
     */
    data class AskUserSelectPaymentProgram(
        val message: String,
        val pendingSingleProgram: PayWallProgram,
        val currentSingleProgram: PayWallProgram,
        val consumedPurchase: AppPurchaseData
    ) : PayWallUiContentState() // Show an option that user can select pending program
    /**
     * Title and moreOptions are optional; only the message is required.
     */
    data class Error(
        val title: String = "",
        val message: String,
        val moreOptions: List<PayWallMoreOptionOnFailed> = emptyList()
    ) : PayWallUiContentState() // Show an error state to user
    data object VerifyingPayment : PayWallUiContentState() // Show a verifying state to user
    data object ReInitializingBilling : PayWallUiContentState() // Show a re-initializing state to user
    data class Success(val message: String) : PayWallUiContentState() // Show a success state to user
}
