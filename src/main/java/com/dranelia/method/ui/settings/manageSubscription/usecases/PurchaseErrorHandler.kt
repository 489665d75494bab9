package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.billing.model.BillingQueryPurchaseState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * The catch handler of the purchase query: cancellation is not turned into an error state; any
 * other failure emits Error, so the button still appears.
 */
internal fun purchaseErrorHandler(): suspend FlowCollector<BillingQueryPurchaseState>.(Throwable) -> Unit = { errorCause ->
    if (errorCause !is CancellationException) {
        errorCause.printDebugStackTrace()
        emit(BillingQueryPurchaseState.Error())
    }
}
