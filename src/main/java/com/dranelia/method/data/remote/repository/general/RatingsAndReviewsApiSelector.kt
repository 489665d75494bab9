/*
 * Fetches ratings and testimonials, with ApiSwitcher.selectApiResponse choosing between a
 * dotNetApi call, passed first, and a draneliaApi call, passed second.
 */
package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.payment.RatingsAndReviewsResponse
import retrofit2.Response

internal class RatingsAndReviewsApiSelector(
    private val repository: GeneralRepositoryImpl
) {
    suspend fun fetch(): Response<BaseApiResponse<RatingsAndReviewsResponse>> {
        // Both calls are passed as lambdas, so neither request starts until ApiSwitcher invokes
        // it.
        return ApiSwitcher.selectApiResponse(
            { repository.dotNetApi.fetchRatingsAndTestimonials() },
            { repository.draneliaApi.fetchRatingsAndTestimonials() },
        )
    }
}
