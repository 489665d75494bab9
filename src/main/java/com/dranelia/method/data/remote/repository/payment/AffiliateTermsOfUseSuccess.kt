/*
 * Wraps a successful affiliate terms-of-use response in ApiState.success and emits it, as the
 * success counterpart of the two error emitters.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<AffiliateTermsOfUseResponse>>.emitAffiliateTermsOfUseSuccess(
    response: AffiliateTermsOfUseResponse,
) {
    emit(ApiState.success(response))
}
