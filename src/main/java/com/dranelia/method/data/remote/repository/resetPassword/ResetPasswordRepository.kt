package com.dranelia.method.data.remote.repository.resetPassword

import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.flow.Flow

/**
 * Results arrive as ApiState values; the key is passed through as given.
 */
interface ResetPasswordRepository {
    /**
     * @param password Input password
     * @param email Input Email
     */
    fun resetPassword(password: String, key: String, email: String): Flow<ApiState<Unit>>
}
