package com.dranelia.method.ui.subscription.model

/**
 * Represent back behaviour to continue handling pending payment
 */
sealed class PendingPaymentBackState {
    /**
     * No pending payment was found
     */
    data object NoPending : PendingPaymentBackState()

    /**
     * Pending payment state was found and consumed
     */
    data object Consumed : PendingPaymentBackState()

    /**
     * Pending payment state, user to confirm to consume
     */
    data class Pending(val data: BillingPurchaseResponse) : PendingPaymentBackState()
}
