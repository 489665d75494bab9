/*
 * Declares an event-window check and two second countdowns over date strings; each takes a pattern
 * defaulting to millisecond timestamps ending in a literal Z.
 */
package com.dranelia.method.domain.config

interface DraneliaEventTimer {
    fun isInPeriod(
        startDate: String,
        endDate: String,
        inputPattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    ): Boolean

    fun calculateSeconds(
        saleDetailsData: OfferDetailsData,
        inputPattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    ): Long

    fun getSecondsUntilEndEvent(
        endDate: String,
        inputPattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    ): Long
}
