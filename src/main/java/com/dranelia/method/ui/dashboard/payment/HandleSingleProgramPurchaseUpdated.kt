/*
 * Handles a billing update for the single-program product. It publishes the purchase as Purchased
 * through appEvent, then re-runs the processed-payment check with the processed flag set.
 */
package com.dranelia.method.ui.dashboard.payment

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dranelia.method.ui.subscription.model.BillingPurchaseResponse

internal fun BackgroundPaymentViewModel.handleSingleProgramPurchaseUpdated(
    purchase: Purchase?,
    billingResult: BillingResult
) {
    // A null purchase, or one without the single-program product ID, changes nothing.
    if (purchase?.products == null || !purchase.products.contains("com.dranelia.method.singleprogram")) {
        return
    }

    // True only for a PURCHASED purchase that is not yet acknowledged, which is the only case that
    // lets the processed-payment dialog show.
    val needAcknowledge =
        purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                && !purchase.isAcknowledged

    appEvent.updateStatePendingPayment(
       PendingPurchaseState.Purchased(
           BillingPurchaseResponse(
               billingResult,
               purchase
           )
       )
    )

    updateFlagsCheckDisplayDialogProcessedPayment(
        isPendingProgramProcessed = needAcknowledge
    )
}
