package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentResponse
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateResponse
import com.dranelia.method.network.base.ApiErrorConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Payment calls go to three backends: draneliaApi, phpApi and dotNetApi. Errors from all of them
 * are mapped by the one apiErrorConverter.
 */
class PaymentRepositoryImpl(
    internal val draneliaApi: DraneliaApi,
    internal val phpApi: ApiInterface,
    private val apiErrorConverter: ApiErrorConverter,
    internal val dotNetApi: DraneliaDotNetApi
) : PaymentRepository {
    // The coupon is accepted but not sent with the intent request.
    override fun createPaymentIntentV2(
        planIds: List<Int>,
        planName: String,
        originPrice: Int,
        price: Int,
        currency: String,
        coupon: String?
    ): Flow<ApiState<CreatePaymentIntentResponse>> = flow {
        // The flow is cold, so nothing is sent until it is collected, and each new collection
        // sends the request again. Loading comes first, then Success or Error. ApiSwitcher picks
        // the .NET or the PHP server (createPaymentIntentSwitch).
        emit(ApiState.Loading)
        ApiHelper.launch(
            apiTag = "create_memberpress_intent",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                createPaymentIntentSwitch(planName, planIds.toMutableList(), originPrice, price, currency, this@PaymentRepositoryImpl)
            },
            onSuccess = { emitPaymentIntentSuccess(this, it) },
            onSuccessBodyEmpty = { emitNoPaymentIntentData(this) },
            onFail = { emitPaymentIntentError(this, it) }
        )
    }

    override fun getAffiliateTermsOfUse(): Flow<ApiState<AffiliateTermsOfUseResponse>> = flow {
        emit(ApiState.Loading)
        ApiHelper.launch(
            apiErrorConverter = apiErrorConverter,
            onRequest = { fetchAffiliateTermsOfUse() },
            onSuccess = { emitAffiliateTermsOfUseSuccess(it) },
            onSuccessBodyEmpty = { emitAffiliateTermsOfUseError() },
            onFail = { emitAffiliateTermsOfUseApiError(it) }
        )
    }

    override fun registerAffiliate(): Flow<ApiState<RegisterAffiliateResponse>> = flow {
        emit(ApiState.Loading)
        ApiHelper.launch(
            apiErrorConverter = apiErrorConverter,
            onRequest = { registerAffiliateSwitched() },
            onSuccess = { emitRegisterAffiliateSuccess(it) },
            onSuccessBodyEmpty = { emitRegisterAffiliateError() },
            onFail = { emitRegisterAffiliateError(it) }
        )
    }

    override fun getReferralStatistic(): Flow<ApiState<GetReferralStatisticResponse>> = flow {
        emit(ApiState.Loading)
        ApiHelper.launch(
            apiErrorConverter = apiErrorConverter,
            onRequest = { fetchReferralStatistic() },
            onSuccess = { emitReferralStatisticSuccess(it) },
            onSuccessBodyEmpty = { emitReferralStatisticError() },
            onFail = { emitReferralStatisticApiError(it) }
        )
    }

    /**
     * activate_subscription on the PHP server (index.php) for a single program paid in Google
     * Play, with its payment intent. Success carries the updated user from the response.
     */
    override suspend fun activateSingleProgramV2(
        email: String,
        transactionId: String,
        productId: String,
        orderId: String,
        userDeviceKey: String,
        packageName: String,
        paymentIntentId: String,
        referralCode: String
    ): Flow<ApiState<User?>> {
        return flow {
            ApiHelper.launch(
                apiTag = "activate-single-program",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    callPhpActiveSubscriptionV2(
                        packageName, referralCode, email, transactionId, productId, orderId,
                        userDeviceKey, paymentIntentId
                    )
                },
                onSuccessFullBody = { emitPhpActiveSubscriptionSuccess(it) },
                onFail = { emitPhpActiveSubscriptionError(it) }
            )
        }
    }

    /** The same activation on the .NET server. */
    override suspend fun activateSingleProgramV2DotNet(
        email: String,
        transactionId: String,
        productId: String,
        orderId: String,
        userDeviceKey: String,
        packageName: String,
        paymentIntentId: String,
        referralCode: String
    ): Flow<ApiState<User?>> {
        return flow {
            ApiHelper.launch(
                apiTag = "activate-single-program",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    callDotNetActiveSubscriptionV2(
                        orderId, packageName, referralCode, email, productId, transactionId,
                        userDeviceKey, paymentIntentId
                    )
                },
                onSuccessFullBody = { emitDotNetActiveSubscriptionSuccess(it) },
                onFail = { emitDotNetActiveSubscriptionError(it) }
            )
        }
    }

    /**
     * update_original_transaction on the .NET server: each (productId, purchaseToken) pair in one
     * request. The response body is not read.
     */
    override suspend fun updatePurchaseToken(purchaseTokens: List<Pair<String, String>>): Flow<ApiState<Unit>> {
        return flow {
            ApiHelper.launch(
                apiTag = "update_original_transaction",
                apiErrorConverter = apiErrorConverter,
                onRequest = { requestUpdatePurchaseToken(purchaseTokens) },
                onSuccessFullBody = { emitUpdatePurchaseTokenSuccess(it) },
                onFail = { emitUpdatePurchaseTokenError(it) }
            )
        }
    }
}
