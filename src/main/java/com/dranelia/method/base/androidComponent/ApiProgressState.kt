/*
 * Result wrapper for API calls that report progress: a payload, an error with codes and message,
 * or a progress value.
 */
package com.dranelia.method.base.androidComponent

sealed class ApiProgressState<out R> {
    data class Success<out T>(val data: T) : ApiProgressState<T>()
    data class Failure<out T>(
        val apiCode: Int = -1,
        val apiErrorCode: Int = -1,
        val message: String = "",
    ) : ApiProgressState<T>()

    data class Loading<out T>(val progress: Long) : ApiProgressState<T>()

}
