/*
 * Sends a forgot-password request for an email and reports the outcome as a cold Flow. Both
 * methods pass the same tag, a request lambda and success and failure callbacks to
 * ApiHelper.launch, differing only in which backend is called and how the result is shaped.
 */
package com.dranelia.method.data.remote.repository.forgotpassword

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.network.base.ApiErrorConverter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ForgotPasswordRepositoryImpl(
    private val phpApi: ApiInterface,
    private val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
) : ForgotPasswordRepository {

    /**
     * The request runs only when the flow is collected. Success emits Unit as Right, and failure
     * emits the ApiError as Left.
     */
    override fun forgotPassword(email: String): Flow<Either<ApiError, Unit>> = flow {
        ApiHelper.launch(
            apiTag = "forgot_password",
            onRequest = { phpApi.forgotPasswordV2(email) },
            onSuccessFullBody = { emit(Unit.right()) },
            onFail = { emit(it.left()) }
        )
    }

    /**
     * Only this variant passes apiErrorConverter to ApiHelper, and it reports failures as an error
     * ApiState through toErrorApiState instead of Either.
     */
    override fun forgotPasswordDotNet(email: String): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            apiTag = "forgot_password",
            apiErrorConverter = apiErrorConverter,
            onRequest = { dotNetApi.forgotPassword(email) },
            onSuccessFullBody = { emit(ApiState.Success(Unit)) },
            onFail = { emit(it.toErrorApiState()) }
        )
    }
}
