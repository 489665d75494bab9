/*
 * Encrypts the new password with RSA and sends it to the .Net API, together with the reset key and
 * the email as the user login. The flow then emits ApiState.Success or an error state.
 */
package com.dranelia.method.data.remote.repository.resetPassword

import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.login.ResetPasswordRequest
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.utils.Extensions

import javax.crypto.IllegalBlockSizeException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ResetPasswordRepositoryImpl(
    private val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter
) : ResetPasswordRepository {

    /**
     * Currently using .Net API
     */
    override fun resetPassword(password: String, key: String, email: String): Flow<ApiState<Unit>> {
        return flow {
            val passwordEncrypted: String
            try {
                // Encryption runs inside the flow builder, so it happens when the flow is
                // collected, not when resetPassword is called.
                passwordEncrypted = Extensions.encryptRSA(password)
            } catch (e: IllegalBlockSizeException) {
                e.printDebugStackTrace()
                // The RSA cipher raises this exception when the input exceeds its block size. It
                // is rethrown as a plain Exception out of the flow, so collectors see a thrown
                // error rather than an emitted error state.
                throw Exception("Password is too long")
            }

            ApiHelper.launch(
                "reset_password",
                apiErrorConverter,
                {
                    // The request carries the encrypted password, not the plain one.
                    dotNetApi.resetPassword(
                        ResetPasswordRequest(
                            password = passwordEncrypted,
                            key = key,
                            userLogin = email
                        )
                    )
                },
                onSuccess = {
                    emit(ApiState.Success(Unit))
                },
                onFail = {
                    emit(it.toErrorApiState())
                }
            )
        }
    }

}
