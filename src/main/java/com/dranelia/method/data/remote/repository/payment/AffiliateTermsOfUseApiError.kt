/*
 * Emits a caught ApiError as an error state on an affiliate terms-of-use flow.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * A missing errCode becomes -1 and a missing message becomes empty; a present message is trimmed.
 */
internal suspend fun FlowCollector<ApiState<AffiliateTermsOfUseResponse>>.emitAffiliateTermsOfUseApiError(
    e: ApiError,
) = emit(ApiState.error(e.code, e.errCode ?: -1, e.message?.trim() ?: ""))
