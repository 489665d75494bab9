/*
 * Implements sign-up by delegating straight to the authentication repository, adding no
 * validation, caching or error mapping of its own; the returned Flows are the repository's.
 */
package com.dranelia.method.domain.usecase.authentication

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.model.authentication.SignUpRequest
import com.dranelia.method.data.remote.repository.authentication.AuthenticationRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class AuthenticationUseCaseImpl @Inject constructor(private val authenticationRepository: AuthenticationRepository) : AuthenticationUseCase {

    /**
     * Packs the five fields into one SignUpRequest by name; referralCode is forwarded as given, so
     * an empty string still reaches the repository.
     */
    override fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        userDeviceKey: String,
        referralCode: String,
    ): Flow<Either<ApiError, User>> = authenticationRepository.signUp(
        SignUpRequest(
            firstName = firstName,
            lastName = lastName,
            email = email,
            userDeviceKey = userDeviceKey,
            referralCode = referralCode,
        )
    )

    /**
     * Passes the four raw strings through unwrapped.
     */
    override fun signUpDotNet(firstName: String, lastName: String, email: String, refCode: String): Flow<ApiState<User>> = authenticationRepository.signUpDotNet(firstName, lastName, email, refCode)
}
