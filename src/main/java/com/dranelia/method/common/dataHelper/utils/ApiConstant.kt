/*
 * Collects shared API constants: HTTP-style status codes, negative client-side error codes, a
 * connection-abort message text, a default migration token and a no-value marker.
 */
package com.dranelia.method.common.dataHelper.utils

object ApiConstant {
    const val ANDROID_DEVICE = "android"

    const val ERROR_RESPONSE_LOGOUT = 400
    const val API_ERROR_LOGOUT = 401
    const val ERROR_ALREADY_COMPLETED_WORKOUT = 410

    /**
     * Client-side codes are negative so they cannot clash with real HTTP status codes.
     */
    const val API_ERROR_CANCELLATION = -99
    const val API_ERROR_BODY_NULL = -100
    const val API_ERROR_NO_INTERNET = -101
    const val API_ERROR_TIMEOUT = -102
    const val API_ERROR_UNKNOWN = -103
    const val API_ERROR_EXCEPTION = -104
    const val API_ERROR_PARSE_RESPONSE_JSON = -105
    const val API_ERROR_MAINTENANCE = 500

    const val ERROR_DEVICE_CLOSE_OR_RESET_INTERNET = "Software caused connection abort"

    const val MIGRATION_DEFAULT_TOKEN = "1"


    const val NO_VALUE = -1
}
