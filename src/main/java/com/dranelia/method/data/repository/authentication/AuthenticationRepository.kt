/*
 * Declares the authentication operations: sign-up, login, device-key update, and a second sign-up
 * and login pair. Each returns a Flow that callers collect for the outcome. Sign-ups yield Either
 * or ApiState, and logins yield LoginResponseData.
 */
package com.dranelia.method.data.repository.authentication

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.request.SignUpRequest
import kotlinx.coroutines.flow.Flow

interface AuthenticationRepository {
    fun signUp(rqt: SignUpRequest): Flow<Either<ApiError, User>>
    /**
     * referralCode defaults to empty, so callers may omit it; loginDotNet instead requires it,
     * along with userDeviceKey.
     */
    fun login(
        email: String,
        password: String,
        referralCode: String = ""
    ): Flow<LoginResponseData>

    fun updateDeviceKey(newFcmToken: String): Flow<ApiState<Unit>>
    fun signUpDotNet(
        firstName: String,
        lastName: String,
        email: String,
        refCode: String
    ): Flow<ApiState<User>>

    fun loginDotNet(
        username: String,
        password: String,
        referralCode: String,
        userDeviceKey: String
    ): Flow<LoginResponseData>

}
