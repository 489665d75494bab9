/*
 * Shared compile-time constants: -1 markers for a missing page, ID or value, the strings "1" and
 * "0" for boolean flags, a 1000 ms click-debounce window, fallback workout cover and tag values,
 * and fixed URLs.
 */
package com.dranelia.method.common.dataHelper.constants

object AppConstants {
    const val INVALID_PAGE = -1
    const val INVALID_ID = -1

    const val VALUE_TRUE = "1"
    const val VALUE_FALSE = "0"

    const val HEADER_BUNNY_AUTHENTICATION = "https://fitness.example/"
    const val THRESHOLD_TIME_DEBOUNCE_CLICK_MILLISECOND = 1000L

    const val DEFAULT_WORKOUT_COVER_URL = "https://fitness-media.example/2024/11/fitness_default.jpg?appview"
    const val DEFAULT_TAG_OF_CUSTOM_WORKOUT: String = "234"
    const val NOT_AVAILABLE = "N/A"

    const val AFFILIATE_SIGN_IN_LINK = "https://app.fitness.example/affiliate-areas/dashboard"
    const val NO_VALUE = -1
}
