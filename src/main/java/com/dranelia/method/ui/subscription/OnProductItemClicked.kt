/*
 * Handles a tap on a paywall product. The item is marked through the subscription or one-time
 * path, and the billing helper is told its id, SUBS or INAPP type, and cached details. Then the
 * feature list and submit button are refreshed.
 */
package com.dranelia.method.ui.subscription

import com.android.billingclient.api.BillingClient
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData

suspend fun PayWallViewModel.onProductItemClicked(clickedProductItem: PurchaseDetailsUiData) {
    if (clickedProductItem.isSubscription) {
        onClickedSubscriptionItem(clickedProductItem)
    } else {
        onClickedOneTimeItem(clickedProductItem)
    }

    val productType = if (clickedProductItem.isSubscription) {
        BillingClient.ProductType.SUBS
    } else {
        BillingClient.ProductType.INAPP
    }
    // The map lookup yields null when no details are cached for this id, and that null is passed
    // on.
    billingHelper.onProductSelected(
        productId = clickedProductItem.productId,
        productType = productType,
        mapProductToDetails[clickedProductItem.productId]
    )

    // Runs after the selection and billing calls, so both refreshes follow the new choice.
    updateFeatureListUi()
    updateSubmitBtnState()
}
