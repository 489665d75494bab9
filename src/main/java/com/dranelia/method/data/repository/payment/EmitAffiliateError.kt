/*
 * Turns an ApiError into a single error state emitted to a collector of affiliate-registration
 * results.
 */
package com.dranelia.method.data.repository.payment

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.response.payment.RegisterAffiliateResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<RegisterAffiliateResponse>>.emitAffiliateError(e: ApiError) {
    // A missing errCode becomes -1, and a null message becomes an empty string before trimming.
    emit(
        ApiState.error(
            code = e.code,
            errCode = e.errCode ?: -1,
            message = e.message.orEmpty().trim()
        )
    )
}
