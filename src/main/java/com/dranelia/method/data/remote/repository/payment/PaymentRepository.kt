/*
 * Declares the remote payment operations: creating a payment intent, referral and affiliate calls,
 * activating a purchased single program, and updating purchase tokens. Each returns a Flow of
 * ApiState, and callers collect that flow to get the outcome.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentResponse
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateResponse
import kotlinx.coroutines.flow.Flow

interface PaymentRepository {
    /**
     * coupon defaults to null, so calls without one can omit it. The original price and the
     * charged price are passed as separate values.
     */
    fun createPaymentIntentV2(
        planIds: List<Int>,
        planName: String,
        originPrice: Int,
        price: Int,
        currency: String,
        coupon: String? = null,
    ): Flow<ApiState<CreatePaymentIntentResponse>>

    fun getReferralStatistic(): Flow<ApiState<GetReferralStatisticResponse>>

    fun registerAffiliate(): Flow<ApiState<RegisterAffiliateResponse>>

    fun getAffiliateTermsOfUse(): Flow<ApiState<AffiliateTermsOfUseResponse>>

    /**
     * Is suspend and also returns a Flow, so it must be called from a coroutine before its flow
     * can be collected. The flow's User may be null.
     */
    suspend fun activateSingleProgramV2(
        email: String,
        transactionId: String,
        productId: String,
        orderId: String,
        userDeviceKey: String,
        packageName: String,
        paymentIntentId: String,
        referralCode: String,
    ): Flow<ApiState<User?>>

    /**
     * Takes the same parameters and returns the same type as activateSingleProgramV2, so either
     * can be called at the same call sites.
     */
    suspend fun activateSingleProgramV2DotNet(
        email: String,
        transactionId: String,
        productId: String,
        orderId: String,
        userDeviceKey: String,
        packageName: String,
        paymentIntentId: String,
        referralCode: String,
    ): Flow<ApiState<User?>>

    /**
     * Each Pair holds two strings for one purchase, so several can be sent in one call.
     */
    suspend fun updatePurchaseToken(
        purchaseTokens: List<Pair<String, String>>,
    ): Flow<ApiState<Unit>>
}
