/*
 * Declares the sign-up, login and device-key operations, all returned as Flows. Results are
 * wrapped in one of three ways: ApiState, LoginResponseData, or an Either of ApiError and User.
 */
package com.dranelia.method.data.remote.repository.authentication

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.model.authentication.SignUpRequest
import kotlinx.coroutines.flow.Flow

interface AuthenticationRepository {
    fun signUpDotNet(firstName: String,lastName: String,email: String, refCode: String): Flow<ApiState<User>>

    /**
     * Unlike login, this variant also takes a device key.
     */
    fun loginDotNet(
        username: String,
        password: String,
        referralCode: String,
        userDeviceKey: String


    ): Flow<LoginResponseData>

   fun signUp(
        rqt: SignUpRequest
    ): Flow<Either<ApiError, User>>

     /**
      * Callers may omit referralCode because it has a default.
      */
     fun login(
        email: String,
        password: String,
        referralCode: String = "",
    ): Flow<LoginResponseData>

    fun updateDeviceKey(
        newFcmToken: String
    ): Flow<ApiState<Unit>>
}
