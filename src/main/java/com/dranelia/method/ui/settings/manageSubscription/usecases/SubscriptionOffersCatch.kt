/*
 * Turns a failure of the product-details flow into an Error value emitted on the same collector.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.utils.billing.BillingProductDetails
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionOffersCatch {
    // Cancellation is not reported as an error
    internal suspend operator fun invoke(flow: FlowCollector<BillingProductDetails>, e: Throwable) {
        if (e is CancellationException) return
        // A failure with no message becomes an empty message.
        flow.emit(BillingProductDetails.Error(e.message ?: ""))
    }
}
