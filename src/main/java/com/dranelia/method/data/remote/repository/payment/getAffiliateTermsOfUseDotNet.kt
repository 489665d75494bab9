/*
 * Sends a GetAffiliateTermsOfUseRequest through the repository's dotNetApi client and returns the
 * Retrofit Response without inspecting its status or body, while getAffiliateTermsOfUseDranelia
 * sends the same request through draneliaApi.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import com.dranelia.method.data.remote.model.payment.GetAffiliateTermsOfUseRequest

import retrofit2.Response

suspend fun getAffiliateTermsOfUseDotNet(
    repository: PaymentRepositoryImpl,
    request: GetAffiliateTermsOfUseRequest
): Response<BaseApiResponse<AffiliateTermsOfUseResponse>> {
    return repository.dotNetApi.getAffiliateTermsOfUse(request)
}
