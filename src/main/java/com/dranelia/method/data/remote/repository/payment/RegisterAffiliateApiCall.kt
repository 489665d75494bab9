package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateRequest
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateResponse
import retrofit2.Response

/**
 * Returns the raw Retrofit Response from draneliaApi; status and body are not checked here.
 */
internal suspend fun PaymentRepositoryImpl.callRegisterAffiliate(
    request: RegisterAffiliateRequest,
): Response<BaseApiResponse<RegisterAffiliateResponse>> = draneliaApi.registerAffiliate(request)
