/*
 * Reports a failure as a billing Error with the throwable's message, or empty text, but stays
 * silent on cancellation so that it is not treated as a failure.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.utils.billing.BillingProductDetails

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<BillingProductDetails>.emitPrimaryButtonError(e: Throwable) {
    if (e !is CancellationException) emit(BillingProductDetails.Error(e.message.orEmpty()))
}
