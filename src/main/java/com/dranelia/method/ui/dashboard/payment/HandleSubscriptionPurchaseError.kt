/*
 * Same handling for the subscription query: any non-cancellation failure is logged and turned into
 * an emitted Error state, while cancellation produces neither.
 */
package com.dranelia.method.ui.dashboard.payment

import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.billing.model.BillingQueryPurchaseState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun FlowCollector<BillingQueryPurchaseState>.handleSubscriptionPurchaseError(
    exception: Throwable
) {
    if (exception !is CancellationException) {
        exception.printDebugStackTrace()
        emit(BillingQueryPurchaseState.Error())
    }
}
