/*
 * Wraps a register-affiliate response in a success state and emits it; like every emit, it must
 * run in the flow's own coroutine.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<RegisterAffiliateResponse>>.emitRegisterAffiliateSuccess(
    response: RegisterAffiliateResponse,
) {
    emit(ApiState.success(response))
}
