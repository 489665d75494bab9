/*
 * Declares a password reset, keyed by email and key, whose outcome arrives as a Flow of ApiState.
 */
package com.dranelia.method.data.repository.resetPassword

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface ResetPasswordRepository {

  fun resetPassword(
    password: String,
    key: String,
    email: String
  ): Flow<ApiState<Unit>>
}
