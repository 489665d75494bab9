/*
 * Activates a purchased single paywall program in two server steps and returns the result as one
 * cold Flow of ApiState<Unit>, so nothing runs until it is collected. First a payment intent is
 * created from the program's plan ids and prices. Its id, the FCM token and the stored referral
 * code are then sent to an activation call, with ApiSwitcher choosing between two backends. A
 * successful activation caches any returned profile and emits Success, while each failure emits an
 * Error whose localized message carries a SingleProgramError code.
 */
package com.dranelia.method.domain.usecase.payment.singleProgram

import android.content.Context
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.data.remote.model.payment.SingleProgramError
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.data.remote.repository.payment.PaymentRepository
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * appContext is used only to build localized error strings from resources.
 */
class SingleProgramUseCaseImpl(
    @ApplicationContext
    private val appContext: Context,
    private val userRepository: UserProfileRepository,
    private val paymentRepository: PaymentRepository,
    private val userLogRepository: ActivityUserLogRepository
) : SingleProgramUseCase {
    override suspend fun activeSingleProgram(
        programData: PayWallProgram,
        email: String,
        transactionId: String,
        productId: String,
        orderId: String,
        packageName: String,
        originPrice: String,
        price: String,
        currency: String
    ): Flow<ApiState<Unit>> = flow {
        val planIds = programData.planIds
        // A null or empty planIds list emits a single Error with the INVALID_PARAMETERS code, and
        // no network call is made.
        if (!planIds.isNullOrEmpty()) {
            // Ids that are not numbers are dropped, so ["12", "abc", "7"] becomes [12, 7], and a
            // list with no numeric ids becomes empty.
            val listPlanIds: List<Int> = planIds.mapNotNull { x -> x.toIntOrNull() }
            // Prices are parsed as whole numbers, so "9.99" fails toIntOrNull and orZero turns it
            // into 0.
            paymentRepository.createPaymentIntentV2(
                planIds = listPlanIds,
                planName = programData.planName ?: "",
                originPrice = originPrice.toIntOrNull().orZero(),
                price = price.toIntOrNull().orZero(),
                currency = currency
            ).collect { apiCreate ->
                when (apiCreate) {
                    is ApiState.Loading -> {
                        // Loading is forwarded only from this create step, because the activation
                        // step ignores its own Loading, so the collector sees a single Loading.
                        emit(ApiState.Loading)
                    }

                    is ApiState.Error -> {
                        val errorId: String = SingleProgramError.API_CREATE_PAYMENT_INTENT_FAILURE.code.toString()
                        val errorMsg: String = getActivatePaymentFailedMsg(
                            errorId = errorId,
                            apiCode = apiCreate.apiCode,
                            expMsg = apiCreate.message
                        )
                        emit(ApiState.Error(message = errorMsg))
                    }

                    is ApiState.Success -> {
                        // A null or blank intent id skips activation and falls through to the run
                        // block, which emits the PARSE_ID error.
                        apiCreate.data.paymentIntentId?.takeIf { it.isNotBlank() }?.let { paymentIntentId ->
                            val fcm = DataManager.fcmToken
                            // firstOrNull reads only the first emitted user log and then stops
                            // collecting. When there is no log, the referral code becomes an empty
                            // string.
                            val currentUserLog = userLogRepository.retrieveCurrentUserLog().firstOrNull()
                            val referralCode: String = currentUserLog?.referralCode.orEmpty()
                            // Both lambdas receive the same arguments in the same order, and
                            // ApiSwitcher decides which one is called.
                            ApiSwitcher.selectApiFlowSuspend({
                                paymentRepository.activateSingleProgramV2DotNet(
                                    email, transactionId, productId, orderId, fcm, packageName,
                                    paymentIntentId, referralCode
                                )
                            }, {
                                paymentRepository.activateSingleProgramV2(
                                    email, transactionId, productId, orderId, fcm, packageName,
                                    paymentIntentId, referralCode
                                )
                            }).collect { apiSuccess ->
                                when (apiSuccess) {
                                    is ApiState.Loading -> {
                                    }

                                    is ApiState.Error -> {
                                        val errorId: String = SingleProgramError.API_ACTIVATE_PAYMENT_FAILURE.code.toString()
                                        val errorMsg: String = getActivatePaymentFailedMsg(
                                            errorId = errorId,
                                            apiCode = apiSuccess.apiCode,
                                            expMsg = apiSuccess.message
                                        )
                                        emit(ApiState.Error(message = errorMsg))
                                    }

                                    is ApiState.Success -> {
                                        // The profile is saved before Success is emitted, so
                                        // anything reading the cache after Success sees it. A null
                                        // profile still counts as a success.
                                        apiSuccess.data?.let { userProfile ->
                                            //save cache profile data
                                            userRepository.saveUserProfileSynchronously(userProfile)
                                        }
                                        emit(ApiState.Success(Unit))
                                    }
                                }
                            }
                        } ?: run {
                            val errorMsg: String = appContext.getString(
                                R.string.there_seems_a_problem_processing_payment_please_retry_or_contact,
                                SingleProgramError.API_CREATE_PAYMENT_INTENT_PARSE_ID.code.toString()
                            )
                            emit(ApiState.Error(message = errorMsg))
                        }
                    }
                }
            }
        } else {
            val errorMsg: String = appContext.getString(
                R.string.there_seems_a_problem_processing_payment_please_retry_or_contact,
                SingleProgramError.API_CREATE_PAYMENT_INTENT_INVALID_PARAMETERS.code.toString()
            )
            emit(ApiState.Error(message = errorMsg))
        }
    }

    private fun getActivatePaymentFailedMsg(
        errorId: String,
        apiCode: Int,
        expMsg: String
    ): String {
        // With errorId "2" and apiCode 404, the first line reads "error code: 2 - api code: 404".
        val allDetail = StringBuilder("error code: $errorId - api code: $apiCode")
        //the server message is left out when it mentions 'contact support'
        if (expMsg.isNotBlank() && !expMsg.contains("contact support")) {
            // The server message is added on its own line between line breaks. The check is
            // case-sensitive, so a message containing "Contact Support" is kept.
            allDetail.appendLine().append(expMsg).appendLine()
        }
        // The full detail text fills the same format argument that the other error paths fill with
        // only a code.
        return appContext.getString(
            R.string.there_seems_a_problem_processing_payment_please_retry_or_contact,
            allDetail.toString()
        )
    }
}
