/*
 * Formats epoch-second timestamps as text and reads the locale's short time pattern. A failure is
 * logged and becomes an empty string, or the fixed h:mm a pattern.
 */
package com.dranelia.method.common.dataHelper.extensions

import com.dranelia.method.log.printDebugStackTrace
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Long.toDateDisplay(pattern: String = "yyyy-MM-dd HH:mm:ss", timeZoneId: String? = null): String {
    val format = SimpleDateFormat(pattern, Locale.US)
    // TimeZone falls back to GMT, not the device zone, for an unrecognised id.
    format.timeZone = timeZoneId?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
    // The receiver is in seconds, so 1700000000 becomes 1700000000000 ms before formatting.
    val milliSeconds = this * 1000
    return try {
        format.format(milliSeconds)
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
        ""
    }
}

fun Long?.secondToDateDisplay(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    if (this == null) return ""
    try {
        val milliSeconds = this * 1000
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getDefault()

        val date = Date(milliSeconds)
        return format.format(date)
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
    }
    return ""
}

fun getCurrentTimeFormat(): String {
    try {
        // The cast throws if the locale's DateFormat is not a SimpleDateFormat, which leads to the
        // fallback pattern.
        val localeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()) as SimpleDateFormat
        return localeFormat.toPattern()
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return "h:mm a"
}
