/*
 * Emits one ApiState.Error with a fixed message into the given flow collector, suspending until
 * the collector accepts it.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentResponse

import kotlinx.coroutines.flow.FlowCollector

suspend fun emitNoPaymentIntentData(
    collector: FlowCollector<ApiState<CreatePaymentIntentResponse>>
) {
    collector.emit(
        ApiState.Error(message = "No payment intent data")
    )
}
