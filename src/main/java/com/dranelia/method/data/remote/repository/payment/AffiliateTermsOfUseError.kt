/*
 * Emits an ApiState error built with no arguments, unlike the ApiError variant, which passes code,
 * errCode and message.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<AffiliateTermsOfUseResponse>>.emitAffiliateTermsOfUseError() {
    emit(ApiState.error())
}
