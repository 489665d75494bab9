/*
 * Builds one register-affiliate request and lets ApiSwitcher choose which backend call produces
 * the Retrofit Response that is returned.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateRequest
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateResponse
import retrofit2.Response

internal suspend fun PaymentRepositoryImpl.registerAffiliateSwitched(): Response<BaseApiResponse<RegisterAffiliateResponse>> {
    val request = RegisterAffiliateRequest(NPApiClient.authKey)
    // Both calls are passed as lambdas, with dotNetApi first, so neither request is sent until
    // ApiSwitcher invokes it, and both share the request holding NPApiClient.authKey.
    return ApiSwitcher.selectApiResponse(
        { callDotNetRegisterAffiliate(request) },
        { callRegisterAffiliate(request) },
    )
}
