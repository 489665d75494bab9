/*
 * Signs users up, logs them in and updates their device key against two backends: the PHP API
 * (through ApiInterface and the static ApiClient) and the .NET API (through DraneliaDotNetApi).
 * Each method returns a cold Flow. login adapts ApiClient's callback interface with callbackFlow.
 * Every other method wraps one suspend request in ApiHelper.launch and emits a result from its
 * success or failure callback. Depending on the method, results come back as Either, ApiState or
 * LoginResponseData, and calls share no state beyond the injected collaborators.
 */
package com.dranelia.method.data.remote.repository.authentication

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.utils.ApiConstant
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.authentication.SignUpRequest
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.login.LoginRequest
import com.dranelia.method.model.logout.UpdateDeviceKeyRequest
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.utils.Extensions
import com.google.gson.Gson
import javax.crypto.IllegalBlockSizeException
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

/**
 * Gets both backends from injection, along with gson for copying user objects and
 * apiErrorConverter, which is handed to every ApiHelper.launch call.
 */
class AuthenticationRepositoryImpl
@Inject constructor(
    private val phpApi: ApiInterface,
    private val gson: Gson,
    private val apiErrorConverter: ApiErrorConverter,
    private val dotNetApi: DraneliaDotNetApi,
) : AuthenticationRepository {
    // Emits Right(User) on success and Left(ApiError) otherwise. A null or blank referral code,
    // such as "  ", is sent as null instead of whitespace.
    override fun signUp(rqt: SignUpRequest): Flow<Either<ApiError, User>> {
        return flow {
            ApiHelper.launch(
                apiTag = "signup",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    phpApi.signupV2(
                        rqt.firstName,
                        rqt.lastName,
                        rqt.email,
                        rqt.userDeviceKey,
                        rqt.referralCode?.takeIf { it.isNotBlank() })
                },
                onSuccessFullBody = {
                    val user = it.user
                    if (user != null) {
                        // Copy the user through a JSON round trip
                        emit(
                            gson.fromJson(
                                gson.toJson(user),
                                User::class.java
                            ).right()
                        )
                    } else {
                        // A successful body that carries no user is reported as an unknown error
                        // rather than as a success.
                        emit(ApiError.errorUnknownError().left())
                    }
                },
                onFail = {
                    emit(it.left())
                }
            )
        }
    }

    override fun login(
        email: String,
        password: String,
        referralCode: String
    ): Flow<LoginResponseData> =
        callbackFlow {
            // Each ApiClient callback sends one LoginResponseData through trySend. The channel is
            // never closed here, so a collector keeps waiting after the result until it cancels.
            ApiClient.login(email, password, referralCode,
                object : ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        // trySend returns a non-null ChannelResult, so the elvis branch runs only
                        // when the response or its user is null.
                        response?.user?.let { user ->
                            trySend(LoginResponseData.Success(user))
                        } ?: trySend(LoginResponseData.Failure(code = ApiConstant.API_ERROR_UNKNOWN))
                    }

                    override fun onFailure(
                        code: Int?,
                        errCode: Int?,
                        message: String?,
                        response: ApiResponse?
                    ) {
                        // A null code falls back to API_ERROR_UNKNOWN and a null message to an
                        // empty string. Any user present in the failed response is still passed
                        // along.
                        trySend(
                            LoginResponseData.Failure(
                                code = code ?: ApiConstant.API_ERROR_UNKNOWN,
                                message = message ?: "",
                                user = response?.user
                            )
                        )
                    }
                }
            )
            // callbackFlow requires the block to suspend here; returning without awaitClose would
            // make the flow fail with IllegalStateException.
            awaitClose()
        }

    // On failure, a null errCode becomes -1 and a null message becomes an empty string in the
    // emitted ApiState.error.
    override fun updateDeviceKey(newFcmToken: String): Flow<ApiState<Unit>> {
        return flow {
            // ApiSwitcher.selectApiResponse receives the .NET request first and the PHP request
            // second, both as lambdas carrying the same unchanged token.
            ApiHelper.launch(
                apiTag = "update_device_key",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    ApiSwitcher.selectApiResponse(
                        {
                            dotNetApi.updateDeviceKey(
                                UpdateDeviceKeyRequest(
                                    userDeviceKey = newFcmToken,
                                )
                            )
                        },
                        {
                            phpApi.updateDeviceKey(newDeviceKey = newFcmToken)
                        }
                    )
                },
                onSuccessFullBody = {
                    emit(ApiState.success(Unit))
                },
                onFail = {
                    emit(
                        ApiState.error(
                            apiCode = it.code,
                            apiErrorCode = it.errCode ?: -1,
                            message = it.message.orEmpty()
                        )
                    )
                }
            )
        }
    }

    override fun loginDotNet(
        username: String,
        password: String,
        referralCode: String,
        userDeviceKey: String
    ): Flow<LoginResponseData> {
        return flow {
            // Encryption happens before any request is sent. IllegalBlockSizeException is logged
            // and rethrown as a plain Exception, so the flow ends with that exception instead of
            // emitting a Failure.
            val encryptedPassword = try {
                Extensions.encryptRSA(password)
            } catch (e: IllegalBlockSizeException) {
                e.printDebugStackTrace()
                throw Exception("Password is too long")
            }
            // LoginRequest carries the encrypted password, with encryption set to the string
            // "true" and action set to "auth".
            ApiHelper.launch(
                apiTag = "auth",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    dotNetApi.login(
                        LoginRequest(
                            action = "auth",
                            encryption = "true",
                            password = encryptedPassword,
                            userDeviceKey = userDeviceKey,
                            username = username
                        )
                    )
                },
                onSuccessFullBody = {
                    val user = it.user
                    if (user != null) {
                        emit(LoginResponseData.Success(user))
                    } else {
                        // As in signUp, a success without a user is turned into a Failure with
                        // API_ERROR_UNKNOWN.
                        emit(LoginResponseData.Failure(code = ApiConstant.API_ERROR_UNKNOWN))
                    }
                },
                onFail = {
                    emit(
                        LoginResponseData.Failure(
                            code = it.code,
                            message = it.message ?: "",
                            user = null
                        )
                    )
                }
            )
        }
    }

    // Same flow as signUp but on the .NET API, returning ApiState instead of Either. A blank
    // refCode is sent as null. Failures are converted with toErrorApiState.
    override fun signUpDotNet(
        firstName: String,
        lastName: String,
        email: String,
        refCode: String
    ): Flow<ApiState<User>> {
        return flow {
            ApiHelper.launch(
                apiTag = "signup",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    dotNetApi.signUp(
                        firstName,
                        lastName,
                        email,
                        refCode = refCode.takeIf { it.isNotBlank() }
                    )
                },
                onSuccessFullBody = {
                    val user = it.user
                    if (user != null) {
                        emit(ApiState.success(user))
                    } else {
                        // A missing user in a successful body becomes ApiState.unknownError rather
                        // than a success with null.
                        emit(ApiState.unknownError())
                    }
                },
                onFail = {
                    emit(it.toErrorApiState())
                }
            )
        }
    }
}
