/*
 * Builds the affiliate terms-of-use request and hands ApiSwitcher the DotNet and Dranelia fetch
 * lambdas. The Retrofit response ApiSwitcher returns is passed on without checks.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import com.dranelia.method.data.remote.model.payment.GetAffiliateTermsOfUseRequest
import retrofit2.Response

internal suspend fun PaymentRepositoryImpl.fetchAffiliateTermsOfUse(): Response<BaseApiResponse<AffiliateTermsOfUseResponse>> {
    // The auth key is read once per call, and both lambdas share this single request.
    val request = GetAffiliateTermsOfUseRequest(NPApiClient.getAuthKey())

    return ApiSwitcher.selectApiResponse(
        { getAffiliateTermsOfUseDotNet(this, request) },
        { getAffiliateTermsOfUseDranelia(this, request) }
    )
}
