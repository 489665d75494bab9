/*
 * Fetches referral statistics by building an auth-keyed request and giving ApiSwitcher two
 * lambdas, the dotNetApi and draneliaApi variants. It returns whatever Response ApiSwitcher
 * returns, without checks.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticRequest
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import retrofit2.Response

internal suspend fun PaymentRepositoryImpl.fetchReferralStatistic(): Response<BaseApiResponse<GetReferralStatisticResponse>> {
    // The request is built before the switch, so both lambdas capture the same auth key and
    // request.
    val request = GetReferralStatisticRequest(NPApiClient.getAuthKey())

    return ApiSwitcher.selectApiResponse(
        { referralStatisticDotNet(request) },
        { referralStatisticDranelia(request) }
    )
}
