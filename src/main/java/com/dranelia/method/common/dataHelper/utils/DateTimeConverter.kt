/*
 * Declares conversions between epoch intervals, Date values and formatted strings, each driven by
 * a pattern; the locale and time-zone parameters default to null, so implementations decide the
 * fallback when they are left out.
 */
package com.dranelia.method.common.dataHelper.utils

import java.util.Date
import java.util.Locale
import java.util.TimeZone

interface DateTimeConverter {
    fun convertIntervalToDateTimeString(
        inputInterval: Long,
        inputTimeZone: TimeZone? = null,
        outputPattern: String,
        outputLocale: Locale? = null,
        outputTimeZone: TimeZone? = null
    ): String

    /**
     * The nullable result lets an implementation return null for an unparseable string.
     */
    fun convertStringToDate(
        inputString: String,
        inputPattern: String,
        inputLocale: Locale? = null,
        inputTimeZone: TimeZone? = null
    ): Date?

    fun convertStringToString(
        inputString: String,
        inputPattern: String,
        inputLocale: Locale? = null,
        inputTimeZone: TimeZone? = null,
        outputPattern: String,
        outputLocale: Locale? = null,
        outputTimeZone: TimeZone? = null
    ): String

    fun convertDateTimeStringToInterval(
        inputString: String,
        inputPattern: String,
        inputLocale: Locale? = null,
        inputTimeZone: TimeZone? = null
    ): Long
}
