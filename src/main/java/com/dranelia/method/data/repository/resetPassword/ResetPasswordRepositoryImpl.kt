/*
 * Implements password reset against DraneliaDotNetApi. It encrypts the password, sends it with the
 * key and email through ApiHelper.launch, and maps the outcome to ApiState.
 */
package com.dranelia.method.data.repository.resetPassword

import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.model.login.ResetPasswordRequest
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.utils.Extensions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The converter is passed to ApiHelper.launch together with the request name reset_password.
 */
class ResetPasswordRepositoryImpl(
  private val dotNetApi: DraneliaDotNetApi,
  private val apiErrorConverter: ApiErrorConverter
) : ResetPasswordRepository {

  /**
   * The flow is cold, so encryption and the request run only when a collector starts, and they run
   * again for each new collector.
   */
  override fun resetPassword(
    password: String,
    key: String,
    email: String
  ): Flow<ApiState<Unit>> = flow {
    // The password is encrypted before the request is launched
    val passwordEncrypted = Extensions.encryptRSA(password)
    ApiHelper.launch(
      requestName = "reset_password",
      converter = apiErrorConverter,
      block = {
        dotNetApi.resetPassword(
          request = ResetPasswordRequest(
            password = passwordEncrypted,
            key = key,
            email = email
          )
        )
      },
      onSuccess = {
        emit(ApiState.Success(Unit))
      },
      onError = {
        emit(it.toErrorApiState())
      }
    )
  }
}
