/*
 * Maps an ApiError to ApiState.error and emits it on the supplied collector.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentResponse

import kotlinx.coroutines.flow.FlowCollector

suspend fun emitPaymentIntentError(
    collector: FlowCollector<ApiState<CreatePaymentIntentResponse>>,
    e: ApiError
) {
    // A null errCode becomes -1 and a null message becomes empty text, while code passes through
    // unchanged.
    collector.emit(
        ApiState.error(
            e.code,
            e.errCode ?: -1,
            e.message ?: ""
        )
    )
}
