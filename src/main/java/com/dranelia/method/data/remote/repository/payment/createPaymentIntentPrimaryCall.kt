/*
 * Sends a prebuilt payment-intent request through the repository's dotNetApi client and hands back
 * the raw Retrofit Response, ready for createPaymentIntentSwitch to wrap in a lambda.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentRequest
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentResponse

import retrofit2.Response

suspend fun createPaymentIntentPrimaryCall(
    repository: PaymentRepositoryImpl,
    request: CreatePaymentIntentRequest
): Response<BaseApiResponse<CreatePaymentIntentResponse>> {
    // Nothing checks isSuccessful or the body here, so error handling is left to whoever unwraps
    // the Response.
    return repository.dotNetApi.createPaymentIntent(request)
}

/**
 * Same request through draneliaApi; also returned unchecked.
 */
suspend fun createPaymentIntentApiCall(
    repository: PaymentRepositoryImpl,
    request: CreatePaymentIntentRequest
): Response<BaseApiResponse<CreatePaymentIntentResponse>> {
    return repository.draneliaApi.createPaymentIntent(request)
}
