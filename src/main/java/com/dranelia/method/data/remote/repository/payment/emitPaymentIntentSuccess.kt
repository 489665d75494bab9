/*
 * Wraps a response body in ApiState.Success and emits it on the given collector, suspending until
 * the collector takes it.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentResponse

import kotlinx.coroutines.flow.FlowCollector

suspend fun emitPaymentIntentSuccess(
    collector: FlowCollector<ApiState<CreatePaymentIntentResponse>>,
    body: CreatePaymentIntentResponse
) {
    collector.emit(
        ApiState.Success(body)
    )
}
