/*
 * Packs the loose activation arguments into one SingleProgramActivateSubscriptionRequest and sends
 * it through dotNetApi.activeSubscriptionV2, returning that call's result.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.model.payment.SingleProgramActivateSubscriptionRequest

/**
 * productId is sent as subscriptionId, a null orderId becomes an empty string, and a null
 * packageName falls back to "com.dranelia.method"; referralCode goes out as refCode only when it
 * has non-whitespace text, so "  " is sent as null.
 */
suspend fun PaymentRepositoryImpl.callDotNetActiveSubscriptionV2(
    orderId: String?,
    packageName: String?,
    referralCode: String,
    email: String,
    productId: String,
    transactionId: String,
    userDeviceKey: String,
    paymentIntentId: String,
) = dotNetApi.activeSubscriptionV2(
    request = SingleProgramActivateSubscriptionRequest(
        email = email,
        packageName = packageName ?: "com.dranelia.method",
        subscriptionId = productId,
        transactionId = transactionId,
        orderId = orderId ?: "",
        userDeviceKey = userDeviceKey,
        paymentIntentId = paymentIntentId,
        refCode = referralCode.takeIf { it.isNotBlank() },
    ),
)
