package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import com.dranelia.method.data.remote.model.payment.GetAffiliateTermsOfUseRequest

import retrofit2.Response

/**
 * Same request as getAffiliateTermsOfUseDotNet, sent through draneliaApi instead. The Response is
 * returned unchecked.
 */
suspend fun getAffiliateTermsOfUseDranelia(
    repository: PaymentRepositoryImpl,
    request: GetAffiliateTermsOfUseRequest
): Response<BaseApiResponse<AffiliateTermsOfUseResponse>> {
    return repository.draneliaApi.getAffiliateTermsOfUse(request)
}
