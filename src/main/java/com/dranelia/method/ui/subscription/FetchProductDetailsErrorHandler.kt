/*
 * Reports a failed product-detail fetch on PayWallViewModel by logging the stack trace and marking
 * each requested item with its reload message.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.log.printDebugStackTrace

import java.util.concurrent.CancellationException

internal fun PayWallViewModel.showFetchDetailsError(
    billingDetailRequests: List<PayWallProductDetailsRequest>,
    isSubscription: Boolean,
    e: Throwable
): Unit {
    // Cancellation is neither logged nor shown.
    if (e is CancellationException) return
    e.printDebugStackTrace()
    showErrorForProductItems(
        billingDetailRequests,
        isSubscription = isSubscription,
    ) {
        it.reloadMessage
    }
}
