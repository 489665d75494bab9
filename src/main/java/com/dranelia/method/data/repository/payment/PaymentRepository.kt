/*
 * Declares the remote payment calls: two variants of single-program activation, payment-intent
 * creation, and three calls with no arguments for referral and affiliate data. Every call returns
 * a Flow of ApiState that wraps a nullable response, so callers collect the flow instead of
 * receiving a direct value.
 */
package com.dranelia.method.data.repository.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.response.payment.AffiliateTermsOfUseResponse
import com.dranelia.method.domain.response.payment.CreatePaymentIntentResponse
import com.dranelia.method.domain.response.payment.GetReferralStatisticResponse
import com.dranelia.method.domain.response.payment.RegisterAffiliateResponse
import kotlinx.coroutines.flow.Flow

interface PaymentRepository {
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
     * Takes the same eight string arguments and returns the same type as activateSingleProgramV2,
     * so a caller can switch between the two without other changes.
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
     * Only coupon has a default, null, so callers may leave it out; implementations inherit this
     * default.
     */
    fun createPaymentIntentV2(
        planIds: List<Int>,
        planName: String,
        originPrice: Int,
        price: Int,
        currency: String,
        coupon: String? = null
    ): Flow<ApiState<CreatePaymentIntentResponse?>>

    fun getReferralStatistic(): Flow<ApiState<GetReferralStatisticResponse?>>
    fun getAffiliateTermsOfUse(): Flow<ApiState<AffiliateTermsOfUseResponse?>>
    fun registerAffiliate(): Flow<ApiState<RegisterAffiliateResponse?>>
}
