/*
 * Declares two sign-up operations that each emit a User through a Flow but report outcomes in
 * different wrapper types.
 */
package com.dranelia.method.domain.usecase.authentication

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.flow.Flow

interface AuthenticationUseCase {
    fun signUp(firstName: String, lastName: String, email: String, userDeviceKey: String, referralCode: String): Flow<Either<ApiError, User>>
    /**
     * Takes no device key and reports through ApiState rather than Either.
     */
    fun signUpDotNet(firstName: String, lastName: String, email: String, refCode: String): Flow<ApiState<User>>
}
