/*
 * Builds one CreatePaymentIntentRequest from the plan and price arguments and passes ApiSwitcher
 * two deferred calls that share it, returning whichever Response it yields.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentRequest
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentResponse

import retrofit2.Response

suspend fun createPaymentIntentSwitch(
    planName: String,
    planIds: MutableList<Int>,
    originPrice: Int,
    price: Int,
    currency: String,
    repository: PaymentRepositoryImpl
): Response<BaseApiResponse<CreatePaymentIntentResponse>> {

    // The request is built once so both lambdas send identical fields; originPrice and price go
    // through as given, with no check on how they relate or on currency.
    val request = CreatePaymentIntentRequest(
        planName = planName,
        planIds = planIds,
        originPrice = originPrice,
        price = price,
        currency = currency
    )

    // The first lambda targets dotNetApi and the second targets draneliaApi. ApiSwitcher decides
    // which one runs and when.
    return ApiSwitcher.selectApiResponse(
        { createPaymentIntentPrimaryCall(repository, request) },
        { createPaymentIntentApiCall(repository, request) }
    )
}
