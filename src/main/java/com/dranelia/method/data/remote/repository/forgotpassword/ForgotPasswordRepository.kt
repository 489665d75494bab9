/*
 * Password-reset requests by email, delivered as flows.
 */
package com.dranelia.method.data.remote.repository.forgotpassword

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface ForgotPasswordRepository {

    /**
     * Errors arrive as the left ApiError value.
     */
    fun forgotPassword(email:String): Flow<Either<ApiError, Unit>>
    /**
     * Results are wrapped in ApiState rather than Either.
     */
    fun forgotPasswordDotNet(email:String): Flow<ApiState<Unit>>
}
