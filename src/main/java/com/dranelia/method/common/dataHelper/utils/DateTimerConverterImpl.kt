/*
 * Converts date-time text between patterns, locales and time zones, and between text and epoch
 * milliseconds, building a new SimpleDateFormat on every call. A missing locale falls back to the
 * device default and a missing input zone means UTC. Errors are logged and become an empty string
 * or 0L; convertStringToDate returns null without logging.
 */
package com.dranelia.method.common.dataHelper.utils

import com.dranelia.method.log.printDebugStackTrace

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateTimerConverterImpl: DateTimeConverter {
    override fun convertStringToString(
        inputString: String,
        inputPattern: String,
        inputLocale: Locale?,
        inputTimeZone: TimeZone?,
        outputPattern: String,
        outputLocale: Locale?,
        outputTimeZone: TimeZone?
    ): String {
        return try {
            val inputFormat = SimpleDateFormat(inputPattern, inputLocale ?: Locale.getDefault())
            inputFormat.timeZone = (inputTimeZone ?: TimeZone.getTimeZone("UTC"))
            // The elvis sends a null parse result to the same catch as unparseable text.
            val date = inputFormat.parse(inputString) ?: throw Exception()
            val outputFormat = SimpleDateFormat(outputPattern, outputLocale ?: Locale.getDefault())
            // The output zone defaults to the device zone. For example, "12:00" parsed with
            // "HH:mm" in UTC comes out as "14:00" in a UTC+2 zone.
            outputFormat.timeZone = (outputTimeZone ?: TimeZone.getDefault())
            outputFormat.format(date)
        } catch (ex: Exception) {
            ex.printDebugStackTrace()
            ""
        }
    }

    override fun convertDateTimeStringToInterval(
        inputString: String,
        inputPattern: String,
        inputLocale: Locale?,
        inputTimeZone: TimeZone?
    ): Long {
        return try {
            val inputFormat = SimpleDateFormat(inputPattern, inputLocale ?: Locale.getDefault())
            inputFormat.timeZone = (inputTimeZone ?: TimeZone.getTimeZone("UTC"))
            val date = inputFormat.parse(inputString) ?: throw Exception()
            // Milliseconds since the epoch in UTC, whatever zone was used for parsing.
            date.time
        } catch (ex: Exception) {
            ex.printDebugStackTrace()
            0L
        }
    }

    override fun convertIntervalToDateTimeString(
        inputInterval: Long,
        inputTimeZone: TimeZone?,
        outputPattern: String,
        outputLocale: Locale?,
        outputTimeZone: TimeZone?
    ): String {
        return try {
            val date = Date(inputInterval)
            val outPutLocale = outputLocale ?: Locale.getDefault()
            // Unlike convertStringToString, a missing output zone here means UTC, not the device
            // zone.
            val outputFormat = SimpleDateFormat(
                outputPattern,
                outPutLocale
            ).apply { timeZone = (outputTimeZone ?: TimeZone.getTimeZone("UTC")) }
            outputFormat.format(date)
        } catch (ex: Exception) {
            ex.printDebugStackTrace()
            ""
        }
    }

    override fun convertStringToDate(
        inputString: String,
        inputPattern: String,
        inputLocale: Locale?,
        inputTimeZone: TimeZone?
    ): Date? = try {
        val inputFormat = SimpleDateFormat(inputPattern, inputLocale ?: Locale.getDefault())
        inputFormat.timeZone = (inputTimeZone ?: TimeZone.getTimeZone("UTC"))
        // When strict, out-of-range fields such as month 13 fail to parse. The lenient parsers in
        // the other methods roll them into the next year instead.
        inputFormat.isLenient = false
        val date = inputFormat.parse(inputString)
        date
    } catch (ex: Exception) {
        // Unlike the other methods, this one does not log the failure.
        null
    }
}
