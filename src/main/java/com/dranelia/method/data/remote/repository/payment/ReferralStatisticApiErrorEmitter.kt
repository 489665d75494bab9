/*
 * Emits an ApiError as an error state on a referral-statistic flow.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetReferralStatisticResponse>>.emitReferralStatisticApiError(
    e: ApiError,
) {
    // A null errCode is sent as -1 and a null message as empty text, so a message of " Denied "
    // arrives as "Denied".
    emit(ApiState.error(e.code, e.errCode ?: -1, e.message.orEmpty().trim()))
}
