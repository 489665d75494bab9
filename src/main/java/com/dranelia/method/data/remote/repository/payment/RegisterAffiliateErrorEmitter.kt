/*
 * Emits register-affiliate failures as error states: one overload sends a bare error, and the
 * other carries an ApiError's code, error code and message.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateResponse
import kotlinx.coroutines.flow.FlowCollector
import com.valterel.nutrition_planner.utils.ApiError

internal suspend fun FlowCollector<ApiState<RegisterAffiliateResponse>>.emitRegisterAffiliateError() {
    emit(ApiState.error())
}

/**
 * Emits error state when register-affiliate fails.
 */
internal suspend fun FlowCollector<ApiState<RegisterAffiliateResponse>>.emitRegisterAffiliateError(e: ApiError) {
    val code = e.code
    // A missing errCode is sent as -1, and a null message becomes empty text with its surrounding
    // whitespace trimmed.
    emit(
        ApiState.error(
            apiCode = code,
            apiErrorCode = e.errCode ?: -1,
            message = e.message.orEmpty().trim()
        )
    )
}
