/*
 * Holds the current and previous base URLs as compile-time string constants.
 */
package com.dranelia.method.utils

object UrlConstants {
    const val BASE_URL = "https://workout-app.example"
    const val OLD_BASE_URL = "https://workout-app.example"
}
