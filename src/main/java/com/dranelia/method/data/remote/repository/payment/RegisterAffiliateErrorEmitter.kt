package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits ApiState.error() without passing a code or message.
 */
private suspend fun FlowCollector<ApiState<RegisterAffiliateResponse>>.emitRegisterAffiliateError() {
    emit(ApiState.error())
}
