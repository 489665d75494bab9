package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticRequest
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import retrofit2.Response

/**
 * The draneliaApi branch passes the request through unchanged and returns the raw Retrofit Response
 * unchecked.
 */
internal suspend fun PaymentRepositoryImpl.referralStatisticDranelia(
    request: GetReferralStatisticRequest,
): Response<BaseApiResponse<GetReferralStatisticResponse>> {
    return draneliaApi.getReferralStatistic(request)
}
