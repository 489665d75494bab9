/*
 * Represents a product-details query's state: disconnected, loading, an error message, or a result
 * pairing the billing result with its product list.
 */
package com.dranelia.method.utils.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

sealed class BillingPurchaseDetailsState {
    data object Disconnected: BillingPurchaseDetailsState()
    data class Result(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>): BillingPurchaseDetailsState()
    data object Loading: BillingPurchaseDetailsState()
    data class Error(val message: String): BillingPurchaseDetailsState()
}
