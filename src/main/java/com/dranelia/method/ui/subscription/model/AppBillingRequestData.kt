/*
 * Pairs a product id with the billing flow parameters prepared for purchasing that product.
 */
package com.dranelia.method.ui.subscription.model

import com.android.billingclient.api.BillingFlowParams

data class AppBillingRequestData(
    val productId: String,
    val flowParams: BillingFlowParams
)
