/*
 * Wraps a referral-statistic response in a success state and emits it to the flow's collector;
 * emit must be called from the flow's own coroutine.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetReferralStatisticResponse>>.emitReferralStatisticSuccess(
    response: GetReferralStatisticResponse,
) {
    emit(ApiState.success(response))
}
