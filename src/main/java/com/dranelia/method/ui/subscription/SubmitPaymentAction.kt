/*
 * Routes a submit to the matching pay sheet: one-time items open the single-program sheet by
 * product id, and subscriptions open the subscription sheet.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData

internal class SubmitPaymentAction(
    private val selectedItem: PurchaseDetailsUiData,
    private val model: PayWallViewModel
) {
    operator fun invoke() {
        if(!selectedItem.isSubscription) model.showSingleProgramPaySheet(selectedItem.productId)
        else model.showSubscriptionPaySheet(selectedItem)
    }
}
