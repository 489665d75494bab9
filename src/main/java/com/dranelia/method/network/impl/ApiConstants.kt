/*
 * Shared constants for the network layer: header names, the app-side error and limit codes,
 * user-facing error and update messages, and client timeouts. Most are compile-time constants,
 * while the success range is a plain val built once when the object is first used.
 */
package com.dranelia.method.network.impl

object ApiConstants {
    const val AUTHORIZATION = "Authorization"
    const val TOKEN_HEADER = "tokencofox"
    const val ERROR_RESPONSE_LOGOUT = 400
    const val ERROR_RESPONSE_CODE_LIMIT_CREATE_WORKOUT_SINGLE_PROGRAM = 800 // Create workout in single program
    const val ERROR_RESPONSE_CODE_LIMIT_CREATE_WORKOUT_FREE_USER = 801 // Free user
    const val ERROR_RESPONSE_CODE_LIMIT_CREATE_EXERCISE = 803 // Create exercise
    const val ERROR_RESPONSE_CODE_LIMIT_CREATE_OWN_PROGRAM = 804 // Create own program
    const val ERROR_RESPONSE_CODE_LIMIT_ADD_OWN_WORKOUT = 805 // Add own workout
    const val DEVICE = "android"
    const val CHECK_YOUR_INTERNET_CONNECTION = "Please check your internet connection"
    const val ERROR_TOPIC_NOT_FOUND = 404
    const val ERROR_FORBIDDEN = 403
    /**
     * LOGOUT_MESSAGE_1 and LOGIN_AGAIN hold identical text, so a comparison against either matches
     * the same message.
     */
    const val LOGOUT_MESSAGE_1 = "Login again"
    const val LOGIN_AGAIN = "Login again"
    const val LOGOUT_MESSAGE_2 = "Authentication failed"
    const val LOGOUT_MESSAGE_3 = "Authentication/Session failed! Login again."
    const val LOGOUT_MESSAGE_4 = "You are not a valid subscriber"
    const val AUTH_KEY_NOT_SUPPLIED = "authentication key not supplied"
    const val CONTACT_SUPPORT_FOR_HELP = "contact support for help"

    const val TITLE_UPDATE_VERSION_DEFAULT = "New Update Available"
    const val MESSAGE_UPDATE_VERSION_DEFAULT =
        "This version of the app is no longer supported. Please update to the latest version."
    const val BUTTON_UPDATE_VERSION = "Go to Play Store"
    const val ERROR_CODE_UPDATE_VERSION = 700

    /**
     * These timeouts are in seconds when DraneliaOkhttpClient uses them. Uploads get a 120 s write
     * timeout against 60 s for normal requests.
     */
    const val CONNECTION_TIMEOUT = 60L
    const val OKHTTP_WRITE_TIMEOUT = 60L
    const val OKHTTP_READ_TIMEOUT = 60L
    const val OKHTTP_UPLOAD_WRITE_TIMEOUT = 120L
    /**
     * IntRange is inclusive at both ends, so 399 falls inside while 400, the ERROR_RESPONSE_LOGOUT
     * value, falls outside.
     */
    val RANGE_SUCCESS_RESPONSE_CODE = IntRange(1, 399)
    /**
     * Being negative, this code lies outside RANGE_SUCCESS_RESPONSE_CODE and differs from every
     * other code here.
     */
    const val ERROR_API_CODE_UPGRADING_SERVER = -2
}
