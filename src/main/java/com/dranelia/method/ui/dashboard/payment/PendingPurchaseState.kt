/*
 * Sealed states of a pending-purchase check: still loading, nothing pending, or a billing response
 * that is either pending or already purchased.
 */
package com.dranelia.method.ui.dashboard.payment

import com.dranelia.method.ui.subscription.model.BillingPurchaseResponse

sealed class PendingPurchaseState {
    object Loading : PendingPurchaseState()
    object NoPending : PendingPurchaseState()
    data class Pending(
        val billingResponse: BillingPurchaseResponse,
    ) : PendingPurchaseState()
    data class Purchased(
        val data: BillingPurchaseResponse
    ) : PendingPurchaseState()
}
