/*
 * Runs the suspending consumePurchase from the billing KTX library on the IO dispatcher for a
 * BillingHelper.
 */
package com.dranelia.method.utils

import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.consumePurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BillingHelper.consumePurchaseOnIo(consumeParams: ConsumeParams): ConsumeResult? = withContext(Dispatchers.IO) {
    // Returns null without consuming while initialize has not yet created a billing client.
    val client = billingClient ?: return@withContext null
    client.consumePurchase(consumeParams)
}
