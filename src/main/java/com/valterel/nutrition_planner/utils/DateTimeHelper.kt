/*
 * Formats a Date as text with SimpleDateFormat, using one of the pattern constants and an optional
 * time zone id.
 */
package com.valterel.nutrition_planner.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object DateTimeHelper {

    const val TIME_ZONE_GMT_ID = "GMT"
    const val DATE_TIME_SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss"
    const val HOUR_FORMAT = "hh:mm a"
    const val DATE_FORMAT = "dd MMM yyyy"
    const val DATE_FULL_FORMAT = "EEE dd MMM yyyy"
    const val CHECK_IN_PREVIOUS_DATE_PATTERN = "dd MMM"
    const val MEAL_NOTES_PATTERN = "d MMMM, EEE"

    /**
     * Builds a new formatter for each call. Without an id it uses the device's default zone. Any
     * formatting exception yields an empty string.
     */
    fun formatDate(date: Date, pattern: String = DATE_TIME_SERVER_PATTERN, timeZoneId: String? = null): String {
        val fmt = SimpleDateFormat(pattern)
        timeZoneId?.let { fmt.timeZone = TimeZone.getTimeZone(it) }
        return try {
            fmt.format(date)
        } catch (e: Exception) {
            ""
        }
    }
}
