/*
 * Passes a CreatePaymentIntentRequest unchanged to dotNetApi.createPaymentIntent and returns that
 * call's result.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentRequest

suspend fun PaymentRepositoryImpl.callCreatePaymentIntentV2(rqt: CreatePaymentIntentRequest) = dotNetApi.createPaymentIntent(rqt)
