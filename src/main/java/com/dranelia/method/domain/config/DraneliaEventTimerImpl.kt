/*
 * Answers whether the clock is inside an event window and how many seconds remain until an event
 * ends, using the injected DateTimeConverter for all parsing. Each method formats
 * LocalDateTime.now() as text, reads it in the default zone and reads event dates as UTC. Both
 * countdowns write now and the end date as the same 12-hour UTC text, parse them back with one
 * formatter, and take the Duration in seconds.
 */
package com.dranelia.method.domain.config

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.log.printDebugStackTrace
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

class DraneliaEventTimerImpl(private val dateTimeConverter: DateTimeConverter) :
    DraneliaEventTimer {

    override fun isInPeriod(
        startDate: String,
        endDate: String,
        inputPattern: String
    ): Boolean {
        // The literal 000 before the milliseconds fills the six-digit fraction the pattern below
        // reads, so 10:15:30.123 becomes 10:15:30.000123Z.
        val currentTime = LocalDateTime.now()
        val localTime = currentTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000'SSS'Z'"))
        val currentDate = dateTimeConverter.convertDateTimeStringToInterval(
            inputString = localTime,
            inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
            inputLocale = Locale.getDefault(),
            inputTimeZone = TimeZone.getDefault()
        )

        val eventStartDate = dateTimeConverter.convertDateTimeStringToInterval(
            inputString = startDate,
            inputPattern = inputPattern,
            inputTimeZone = TimeZone.getTimeZone("UTC")
        )

        val eventEndDate = dateTimeConverter.convertDateTimeStringToInterval(
            inputString = endDate,
            inputPattern = inputPattern,
            inputTimeZone = TimeZone.getTimeZone("UTC")
        )
        // The window is half-open: true at exactly the start, false at exactly the end.
        return eventStartDate <= currentDate && currentDate < eventEndDate
    }

    override fun calculateSeconds(
        saleDetailsData: OfferDetailsData,
        inputPattern: String
    ): Long {
        return try {
            val currentTime = LocalDateTime.now()
            val localTime = currentTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000'SSS'Z'"))
            // Writes now as UTC text in the same pattern and locale as the end date below, so both
            // strings parse with a single formatter.
            val startTime = dateTimeConverter.convertStringToString(
                inputString = localTime,
                inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
                inputLocale = Locale.US,
                inputTimeZone = TimeZone.getDefault(),
                outputPattern = "MMMM dd, yyyy hh:mm:ss a",
                outputLocale = Locale.US,
                outputTimeZone = TimeZone.getTimeZone("UTC")
            )
            val eventEndTime = dateTimeConverter.convertStringToString(
                inputString = saleDetailsData.endDate,
                inputPattern = inputPattern,
                inputLocale = Locale.US,
                outputPattern = "MMMM dd, yyyy hh:mm:ss a",
                outputLocale = Locale.US,
                inputTimeZone = TimeZone.getTimeZone("UTC"),
                outputTimeZone = TimeZone.getTimeZone("UTC")
            )
            // Locale.US matches the output locale above, so month names and the AM/PM marker parse
            // back.
            val formatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy hh:mm:ss a", Locale.US)
            val currentDateTime = LocalDateTime.parse(startTime, formatter)
            val eventEndDateTime = LocalDateTime.parse(eventEndTime, formatter)
            // Positive while the end lies ahead and negative once it has passed; with now at
            // 10:00:00 PM and the end at 11:30:15 PM on the same day, the result is 5415.
            val differenceInSeconds = Duration.between(currentDateTime, eventEndDateTime).seconds
            differenceInSeconds
        } catch (exception: Exception) {
            exception.printDebugStackTrace()
            0L
        }
    }

    override fun getSecondsUntilEndEvent(
        endDate: String,
        inputPattern: String
    ): Long {
        return try {
            val currentTime = LocalDateTime.now()
            val localTime = currentTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000'SSS'Z'"))
            val startTime = dateTimeConverter.convertStringToString(
                inputString = localTime,
                inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
                inputTimeZone = TimeZone.getDefault(),
                outputPattern = "MMMM dd, yyyy hh:mm:ss a",
                outputTimeZone = TimeZone.getTimeZone("UTC")
            )

            val eventEndTime = dateTimeConverter.convertStringToString(
                inputString = endDate,
                inputPattern = inputPattern,
                outputPattern = "MMMM dd, yyyy hh:mm:ss a",
                inputTimeZone = TimeZone.getTimeZone("UTC"),
                outputTimeZone = TimeZone.getTimeZone("UTC")
            )

            // This formatter uses the default locale while the conversions above pass none, so
            // they must agree on month names and AM/PM text or parsing throws and 0 is returned.
            val formatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy hh:mm:ss a")
            val startCountDownDate = LocalDateTime.parse(startTime, formatter)
            val eventEndDate = LocalDateTime.parse(eventEndTime, formatter)
            val differenceInSeconds = Duration.between(startCountDownDate, eventEndDate).seconds
            differenceInSeconds
        } catch (exception: Exception) {
            exception.printDebugStackTrace()
            0L
        }
    }
}
