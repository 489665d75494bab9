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
    private val draneliaApi: DraneliaApi,
    private val phpApi: ApiInterface,
    private val apiErrorConverter: ApiErrorConverter,
    private val dotNetApi: DraneliaDotNetApi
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
        // sends the request again. The callbacks emit into this flow, and Flow only allows emit
        // from the collector's coroutine, so ApiHelper.launch must run them there. The state order
        // is whatever ApiHelper.launch calls: Loading, then Success or Error.
        ApiHelper.launch(
            key = "create_memberpress_intent",
            errorConverter = apiErrorConverter,
            request = {
                draneliaApi.createPaymentIntentV2(
                    CreatePaymentIntentRequest(
                        planIds,
                        planName,
                        originPrice,
                        price,
                        currency
                    )
                )
            },
            onSuccess = { this.emit(ApiState.Success(it)) },
            onLoading = { this.emit(ApiState.Loading) },
            errorHandler = { this.emit(ApiState.Error(it)) }
        )
    }

    /**
     * This follows the same pattern as createPaymentIntentV2 but passes no key, so it depends on
     * the default in ApiHelper.launch.
     */
    override fun getAffiliateTermsOfUse(): Flow<ApiState<AffiliateTermsOfUseResponse>> = flow {
        ApiHelper.launch(
            errorConverter = apiErrorConverter,
            request = {
                draneliaApi.getAffiliateTermsOfUse()
            },
            onSuccess = { this.emit(ApiState.Success(it)) },
            onLoading = { this.emit(ApiState.Loading) },
            errorHandler = { this.emit(ApiState.Error(it)) }
        )
    }

    override fun registerAffiliate(): Flow<ApiState<RegisterAffiliateResponse>> = flow {
        ApiHelper.launch(
            errorConverter = apiErrorConverter,
            request = {
                draneliaApi.registerAffiliate()
            },
            onSuccess = { this.emit(ApiState.Success(it)) },
            onLoading = { this.emit(ApiState.Loading) },
            errorHandler = { this.emit(ApiState.Error(it)) }
        )
    }

    override fun getReferralStatistic(): Flow<ApiState<GetReferralStatisticResponse>> = flow {
        ApiHelper.launch(
            errorConverter = apiErrorConverter,
            request = {
                draneliaApi.getReferralStatistic()
            },
            onSuccess = { this.emit(ApiState.Success(it)) },
            onLoading = { this.emit(ApiState.Loading) },
            errorHandler = { this.emit(ApiState.Error(it)) }
        )
    }

    override suspend fun activateSingleProgramV2(
        email: String?,
        transactionId: String?,
        productId: String?,
        orderId: String?,
        userDeviceKey: String?,
        packageName: String?,
        paymentIntentId: String?,
        referralCode: String?
    ): Flow<ApiState<User>> {
        return flow {
            // Only success and error are handled here, so collectors never see ApiState.Loading
            // for this call. The processor is always Google Play and the amount is always 0,
            // whatever was paid.
            ApiHelper.launch(
                key = "activate-single-program",
                errorConverter = apiErrorConverter,
                request = {
                    draneliaApi.activateSingleProgramV2(
                        packageName,
                        referralCode,
                        PhpCheckoutMetaRequest(
                            ActivateSingleProgramEntity(
                                email = email,
                                transaction_id = transactionId,
                                product_id = productId,
                                order_id = orderId,
                                payment_processor = SubscriptionTags.GoogleGBPlay.toString(),
                                amount = 0f,
                                user_device_key = userDeviceKey,
                                paymentintent_id = paymentIntentId
                            )
                        )
                    )
                },
                successHandler = { this.emit(ApiState.Success(it)) },
                errorHandler = { this.emit(ApiState.Error(it)) }
            )
        }
    }

    override suspend fun activateSingleProgramV2DotNet(
        email: String?,
        transactionId: String?,
        productId: String?,
        orderId: String?,
        userDeviceKey: String?,
        packageName: String?,
        paymentIntentId: String?,
        referralCode: String?
    ): Flow<ApiState<User>> {
        return flow {
            // The flags select exactly one processor: gpay is 1 and stripe, dpo and paytrail are
            // 0. This call uses the same key as the draneliaApi variant.
            ApiHelper.launch(
                key = "activate-single-program",
                errorConverter = apiErrorConverter,
                request = {
                    dotNetApi.activateSingleProgramV2DotNet(
                        packageName,
                        referralCode,
                        DotNetMobileCheckoutProceedPaymentRequest(
                            gpay = 1,
                            stripe = 0,
                            dpo = 0,
                            paytrail = 0,
                            payment_intent_id = paymentIntentId,
                            product_id = productId,
                            order_id = orderId,
                            transaction_id = transactionId,
                            email = email,
                            user_device_key = userDeviceKey
                        )
                    )
                },
                successHandler = { this.emit(ApiState.Success(it)) },
                errorHandler = { this.emit(ApiState.Error(it)) }
            )
        }

    }

    override suspend fun updatePurchaseToken(purchaseTokens: List<Pair<String, String>>?): Flow<ApiState<Unit>> {
        return flow {
            // The body is a single-entry map, so the list goes under "products_to_transaction". A
            // null list is still sent under that key. The response body is dropped and success
            // emits only Unit.
            ApiHelper.launch(
                key = "update_original_transaction",
                errorConverter = apiErrorConverter,
                request = {
                    phpApi.updatePurchaseToken(
                        mapOf("products_to_transaction" to purchaseTokens)
                    )
                },
                successHandler = { this.emit(ApiState.Success(Unit)) },
                errorHandler = { this.emit(ApiState.Error(it)) }
            )
        }
    }
}
