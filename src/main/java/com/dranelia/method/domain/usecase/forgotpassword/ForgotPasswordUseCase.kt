/*
 * Declares two forgot-password requests for an email: one emits an Either of ApiError or Unit, the
 * other an ApiState of Unit.
 */
package com.dranelia.method.domain.usecase.forgotpassword

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface ForgotPasswordUseCase {
    fun forgotPassword(email : String): Flow<Either<ApiError, Unit>>
    fun forgotPasswordDotNet(email: String): Flow<ApiState<Unit>>

}
