package com.dranelia.method.data.remote.repository.payment

/**
 * A null packageName falls back to "com.dranelia.method", and a blank referral code is sent as
 * null, never as an empty string.
 */
suspend fun PaymentRepositoryImpl.callPhpActiveSubscriptionV2(
    packageName: String?,
    referralCode: String,
    email: String,
    transactionId: String,
    productId: String,
    orderId: String,
    userDeviceKey: String,
    paymentIntentId: String,
) = phpApi.activeSubscriptionV2(
    packageName = packageName ?: "com.dranelia.method",
    activateEmail = email,
    transactionId = transactionId,
    productId = productId,
    orderId = orderId,
    userDeviceKey = userDeviceKey,
    paymentIntentId = paymentIntentId,
    referralCode = referralCode.takeIf { it.isNotBlank() },
)
