package com.dranelia.method.base.androidComponent

/**
 * Result wrapper for API calls: success with data, an error with codes and message, or a loading
 * singleton.
 */
sealed class ApiState<out R> {
    data class Success<out T>(val data: T) : ApiState<T>()
    data class Error(
        val apiCode: Int = -1,
        val apiErrorCode: Int = -1,
        val message: String = "",
    ) : ApiState<Nothing>() {
        /**
         * Returns a new Error with the same three fields.
         */
        fun <R> toAnotherGeneric(): Error = Error(apiCode, apiErrorCode, message)

        /**
         * For example, apiCode 400 with "Please LOGIN AGAIN" is true because the match ignores
         * case, 401 is always true and 403 is false.
         */
        val isLogout get() = apiCode == 401 || (apiCode == 400 && message.contains("login again", true))
    }

    data object Loading : ApiState<Nothing>()

    /**
     * False only for Loading.
     */
    val isComplete get() = this is Error || this is Success

    val string
        get() = when (this) {
            is Loading -> "Loading"
            is Error -> "Error - apiCode: $apiCode, apiErrorCode: $apiErrorCode, message: $message"
            is Success<R> -> {
                // Unit payloads print just "Success" instead of "data: kotlin.Unit".
                if (data is Unit) "Success"
                else "Success - data: $data"
            }
        }

    companion object {
        fun <T> success(data: T) = Success(data)
        fun error(apiCode: Int = -1, apiErrorCode: Int = -1, message: String = "") = Error(apiCode, apiErrorCode, message)
        /**
         * Fixed codes -103 and -1 with a generic message.
         */
        fun unknownError() = Error(-103, -1, "Some thing went wrong")
        fun loading() = Loading
    }
}
