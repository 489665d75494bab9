/*
 * Implements the forgot-password use case by passing the email straight to
 * ForgotPasswordRepository and returning its flow unchanged. Each method calls the repository
 * method of the same name, with no validation or mapping.
 */
package com.dranelia.method.domain.usecase.forgotpassword

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.repository.forgotpassword.ForgotPasswordRepository
import kotlinx.coroutines.flow.Flow

class ForgotPasswordUseCaseImpl(private val forgotPasswordRepository: ForgotPasswordRepository) :
    ForgotPasswordUseCase {
    override fun forgotPassword(email: String): Flow<Either<ApiError, Unit>> {
        return forgotPasswordRepository.forgotPassword(email)
    }

    override fun forgotPasswordDotNet(email: String): Flow<ApiState<Unit>> =
        forgotPasswordRepository.forgotPasswordDotNet(email)


}
