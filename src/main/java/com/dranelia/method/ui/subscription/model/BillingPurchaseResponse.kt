/*
 * Pairs a billing result with an optional purchase, which is null when no purchase accompanies it.
 */
package com.dranelia.method.ui.subscription.model

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class BillingPurchaseResponse(
val billingResult: BillingResult,
val purchase: Purchase?
)
