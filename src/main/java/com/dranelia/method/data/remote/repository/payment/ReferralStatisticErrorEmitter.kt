/*
 * Emits a bare error state, with no code or message, on a referral-statistic flow, for failures
 * that carry no ApiError.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetReferralStatisticResponse>>.emitReferralStatisticError() {
    emit(ApiState.error())
}
