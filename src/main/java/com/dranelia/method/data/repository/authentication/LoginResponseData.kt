/*
 * Models a login outcome as Success carrying a user, or Failure with a code and an optional
 * message and user.
 */
package com.dranelia.method.data.repository.authentication

import com.dranelia.method.common.dataHelper.models.data.User

sealed class LoginResponseData {
    data class Failure(
        val code: Int,
        val message: String = "",
        val user: User? = null
    ) : LoginResponseData()

    data class Success(
        val user: User
    ) : LoginResponseData()
}
