/*
 * Formats epoch-second timestamps as day, month-abbreviation and year strings in the device time
 * zone, and compares days by those strings.
 */
package com.dranelia.method.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun getDateFromTimeStamp(timeStamp: Long?): String {
    timeStamp?.let {
        return try {
            val sdf = SimpleDateFormat("dd MMM yyyy", Locale.US)
            sdf.timeZone = TimeZone.getDefault()
            // Seconds are scaled to milliseconds for Date, so 86400 becomes 86400000.
            val netDate = Date(timeStamp*1000)
            sdf.format(netDate)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    return ""
}

fun dateIsToday(timeStamp: Long?): Boolean {
    val dateGiven = getDateFromTimeStamp(timeStamp)
    val currentDate = getDateFromTimeStamp(System.currentTimeMillis()/1000)
    // A null timestamp yields an empty string, so it never counts as today.
    return dateGiven == currentDate
}
